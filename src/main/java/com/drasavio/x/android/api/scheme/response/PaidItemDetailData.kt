/*
 * Gson reads a paid item's id, name and html content, plus a flag for web display.
 */
package com.drasavio.x.android.api.scheme.response

import com.google.gson.annotations.SerializedName

data class PaidItemDetailData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("html")
    val html: String,
    @SerializedName("is_webview")
    val isWeb: Boolean
)
