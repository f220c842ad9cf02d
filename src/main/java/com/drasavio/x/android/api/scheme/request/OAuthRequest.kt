/*
 * Request body for an OAuth sign-in. Gson maps each property to the JSON key in its SerializedName
 * annotation, so renaming a Kotlin property leaves the wire format unchanged.
 */
package com.drasavio.x.android.api.scheme.request

import com.google.gson.annotations.SerializedName

/**
 * Only network is non-nullable; every other field may be null.
 */
data class OAuthRequest(

    @SerializedName("network")
    val network: String,
    @SerializedName("foreign")
    val foreign: String?,
    @SerializedName("native")
    val native: String?,
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("push_token")
    val pushToken: String?,
    @SerializedName("timezone")
    val timezone: String?,
    @SerializedName("utm_source")
    val utmSource: String?,
    @SerializedName("utm_medium")
    val utmMedium: String?,
    @SerializedName("utm_campaign")
    val utmCampaign: String?
)
