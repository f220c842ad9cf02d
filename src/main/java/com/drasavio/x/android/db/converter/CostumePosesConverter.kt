package com.drasavio.x.android.db.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.drasavio.x.android.costume.CostumePoses

class CostumePosesConverter {

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun jsonStringToCostumePoses(jsonCostumePoses: String): CostumePoses? {
        // An empty string is how costumePosesToJsonString stores a null value, so empty text maps
        // back to null rather than reaching Gson.
        return if (jsonCostumePoses.isNotEmpty()) {
            Gson().fromJson(jsonCostumePoses, CostumePoses::class.java)
        } else {
            null
        }
    }

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun costumePosesToJsonString(costumePoses: CostumePoses?): String {
        return if (costumePoses != null) {
            Gson().toJson(costumePoses)
        } else {
            ""
        }
    }

}
