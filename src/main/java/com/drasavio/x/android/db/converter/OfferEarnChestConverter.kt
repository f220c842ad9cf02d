package com.drasavio.x.android.db.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.drasavio.x.android.offer.EarnChest

class OfferEarnChestConverter {

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun jsonStringToOfferEarnChest(jsonOfferEarnChest: String): EarnChest? {
        // Null is stored as an empty string, not SQL NULL, so this check must stay matched with
        // offerEarnChestToJsonString.
        return if (jsonOfferEarnChest.isNotEmpty()) {
            Gson().fromJson(jsonOfferEarnChest, EarnChest::class.java )
        } else {
            null
        }
    }

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun offerEarnChestToJsonString(earnChest: EarnChest?): String {
        return if (earnChest != null) {
            Gson().toJson(earnChest)
        } else {
            ""
        }
    }


}
