/*
 * Carries only a screen name and locale, each under its own Gson key.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class OnlyScreenProperties(
    @SerializedName("screen")
    val screen: String,
    @SerializedName("locale")
    val locale: String
) : IInitialProperties
