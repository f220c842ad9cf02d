package com.drasavio.x.android.db.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.drasavio.x.android.api.scheme.response.Pairs

/**
 * Method names match ListPairsConverter. Room picks a converter by its parameter and return types,
 * not by name.
 */
class PairsConverter {

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun jsonStringToPair(jsonPairs: String): Pairs? {
        return if (jsonPairs.isNotEmpty()) {
            Gson().fromJson(jsonPairs, Pairs::class.java )
        } else {
            null
        }
    }

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun pairsToJsonString(pairs: Pairs?): String {
        return if (pairs != null) {
            Gson().toJson(pairs)
        } else {
            ""
        }
    }


}
