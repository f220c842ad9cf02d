/*
 * Describes the full starting state sent as JSON. It repeats the profile, screen, locale, costume
 * and UA config fields of EnergyScreenProperties and adds lesson content and settings flags.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName
import com.drasavio.x.android.costume.CostumeEntity

/**
 * Exercises stay a plain String rather than a parsed object, and costume is the only field typed
 * nullable.
 */
data class InitialProperties(
        @SerializedName("exercises") val exercises: String,
        @SerializedName("progress") val progress: ProgressProperty,
        @SerializedName("topic") val topic: TopicProperty,
        @SerializedName("energy") val energy: EnergyProperty,
        @SerializedName("profile") val profile: ProfileProperty,
        @SerializedName("has_training") val hasTraining: Boolean,
        @SerializedName("screen") val screen: String,
        @SerializedName("locale") val locale: String,
        @SerializedName("sound") val sound: Boolean,
        @SerializedName("voice") val voice: Boolean,
        @SerializedName("practice") val practice: Boolean,
        @SerializedName("costume") val costume: CostumeEntity?,
        @SerializedName("ua_config") val uaConfig: UaConfigProperty
) : IInitialProperties
