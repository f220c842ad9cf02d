/*
 * Registration request body serialized by Gson under snake_case keys.
 */
package com.drasavio.x.android.api.scheme.request

import com.google.gson.annotations.SerializedName

/**
 * Unlike OAuthRequest, email and password may be null, while timezone, native, foreign and
 * pushToken are required.
 */
data class RegRequest(
    @SerializedName("email")
    val email: String?,
    @SerializedName("password")
    val password: String?,
    @SerializedName("timezone")
    val timezone: String,
    @SerializedName("native")
    val native: String,
    @SerializedName("foreign")
    val foreign: String,
    @SerializedName("push_token")
    val pushToken: String,
    @SerializedName("utm_source")
    val utmSource: String?,
    @SerializedName("utm_medium")
    val utmMedium: String?,
    @SerializedName("utm_campaign")
    val utmCampaign: String?
)
