/*
 * Gson model holding one SKU, which toList wraps in a one-element list.
 */
package com.drasavio.x.android.costume

import com.google.gson.annotations.SerializedName

data class Product(
        @SerializedName("android_sku")
        val android_sku: String
) {
        fun toList(): List<String> {
                return listOf(android_sku)
        }
}
