/*
 * Initial properties naming a screen and locale, with a nested UA config, read by Gson.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class ScreenAndUaCongigProperties(
    @SerializedName("screen")
    val screen: String,

    @SerializedName("locale")
    val locale: String,

    @SerializedName("ua_config")
    val uaConfig: UaConfigProperty,
) : IInitialProperties
