/*
 * Bundles the payload for an energy screen, mapping its JSON keys through Gson to profile, UA
 * config and energy objects.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName
import com.drasavio.x.android.costume.CostumeEntity

/**
 * Costume is the only field typed nullable, so code that reads it must handle null.
 */
data class EnergyScreenProperties(
        @SerializedName("profile") val profile: ProfileProperty,
        @SerializedName("screen") val screen: String,
        @SerializedName("locale") val locale: String,
        @SerializedName("costume") val costume: CostumeEntity?,
        @SerializedName("ua_config") val uaConfig: UaConfigProperty,
        @SerializedName("energy") val energy: EnergyProperty
) : IInitialProperties
