package com.drasavio.x.android.db.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.drasavio.x.android.costume.Product

class ProductConverter {

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun jsonStringToProduct(jsonProduct: String): Product? {
        // Empty text is the stored form of a null Product. Keep this check matched with the writer
        // below.
        return if (jsonProduct.isNotEmpty()) {
            Gson().fromJson(jsonProduct, Product::class.java )
        } else {
            null
        }
    }

    /**
     * 將 room 不支援的 type 轉換成 Json format 儲存，取出時 Gson 會幫我們轉回原本的 type
     */
    @TypeConverter
    fun productToJsonString(product: Product?): String {
        return if (product != null) {
            Gson().toJson(product)
        } else {
            ""
        }
    }


}
