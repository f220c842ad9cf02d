package com.drasavio.x.android.db.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drasavio.x.android.api.scheme.response.Pairs

class ListPairsConverter {

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun jsonStringToPair(jsonPairs: String): List<Pairs>? {
        // Empty text marks a null list. An empty list is stored as "[]" and reads back as an empty
        // list.
        return if (jsonPairs.isNotEmpty()) {
            // The TypeToken carries the element type, so Gson builds Pairs entries and not generic
            // maps.
            val type = object : TypeToken<List<Pairs>>() {}.type
            Gson().fromJson(jsonPairs, type)
        } else {
            null
        }
    }

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun pairsToJsonString(pairsList: List<Pairs>?): String {
        return if (pairsList != null) {
            Gson().toJson(pairsList)
        } else {
            ""
        }
    }


}
