package com.drasavio.x.android.db.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringConverter {

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun jsonStringToArrayList(value: String): List<String> {
        // The TypeToken keeps String as the element type. Neither method takes a null list.
        val listType = object : TypeToken<List<String>>() {

        }.type
        return Gson().fromJson(value, listType)
    }

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun arrayListToJsonString(list: List<String>): String {
        // For example, listOf("a", "b") is stored as ["a","b"].
        return Gson().toJson(list)
    }
}
