/*
 * Holds one topic's fields as Gson reads them from JSON keys such as foreign_lang; theory is the
 * only field that may be null.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class TopicProperty(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String,
        @SerializedName("picture") val picture: String,
        @SerializedName("module") val module: Int,
        @SerializedName("level") val level: Int,
        @SerializedName("foreign_lang") val foreignLang: String,
        @SerializedName("theory") val theory: String?
)
