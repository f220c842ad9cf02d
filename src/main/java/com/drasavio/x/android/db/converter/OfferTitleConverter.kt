package com.drasavio.x.android.db.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.drasavio.x.android.offer.Title

class OfferTitleConverter {

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun jsonStringToOfferTitle(jsonOfferTitle: String): Title? {
        // Empty text is the stored form of a null Title, written by offerTitleToJsonString, so
        // both methods must agree.
        return if (jsonOfferTitle.isNotEmpty()) {
            Gson().fromJson(jsonOfferTitle, Title::class.java )
        } else {
            null
        }
    }

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun offerTitleToJsonString(title: Title?): String {
        return if (title != null) {
            Gson().toJson(title)
        } else {
            ""
        }
    }


}
