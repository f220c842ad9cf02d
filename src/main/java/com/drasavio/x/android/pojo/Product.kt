/*
 * Gson-mapped product record with integer id, name, price and duration, plus a subscription flag.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("price") val price: Int,
    @SerializedName("subscription") val subscription: Boolean,
    @SerializedName("duration") val duration: Int
)
