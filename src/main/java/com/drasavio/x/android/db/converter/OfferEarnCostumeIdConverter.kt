package com.drasavio.x.android.db.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OfferEarnCostumeIdConverter {

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun jsonStringToOfferEarnCostumeId(jsonOfferEarnCostumeId: String): List<Long>? {
        return if (jsonOfferEarnCostumeId.isNotEmpty()) {
            // a typed token keeps Gson from reading the ids as Double
            val type = object : TypeToken<List<Long>>() {}.type
            // The JSON text "null" also comes back as null here, so it reads the same as an empty
            // column.
            Gson().fromJson(jsonOfferEarnCostumeId, type)
        } else {
            null
        }
    }

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun offerEarnCostumeIdToJsonString(value: List<Long>?): String {
        // For example, listOf(3L, 7L) is stored as "[3,7]". An empty list becomes "[]", which
        // stays distinct from null.
        return if (value != null) {
            Gson().toJson(value)
        } else {
            ""
        }
    }


}
