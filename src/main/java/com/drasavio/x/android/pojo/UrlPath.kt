/*
 * Pairs a url with a path; path is mutable and nullable.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class UrlPath (
    @SerializedName("url") val url: String,
    @SerializedName("path") var path: String?
)
