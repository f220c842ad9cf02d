/*
 * Holds an offer title in English, Spanish and Russian; toList returns them in that order.
 */
package com.drasavio.x.android.offer

import com.google.gson.annotations.SerializedName

data class Title(
    @SerializedName("en") val en: String?,
    @SerializedName("es") val es: String?,
    @SerializedName("ru") val ru: String?,
) {
    fun toList(): List<String?> {
        return listOf(en, es, ru)
    }
}
