/*
 * Product read from JSON by Gson; both prices stay strings, so any arithmetic needs parsing first.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class ReactProduct(
    @SerializedName("id")
    val id: String,

    @SerializedName("total_price")
    val total_price: String,

    @SerializedName("monthly_price")
    val monthly_price: String
)
