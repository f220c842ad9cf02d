package com.drasavio.x.android.api.scheme.response

import com.google.gson.annotations.SerializedName

/**
 * The user object of ProfileResponse. Gson skips Kotlin null checks, so a missing non-null key
 * still arrives as null (or 0/false for the primitives).
 */
data class UserResponse(
        @SerializedName("id") val id: Int,
        @SerializedName("login") val login: String,
        @SerializedName("email") val email: String?,
        @SerializedName("status") val status: String,
        @SerializedName("reg_method") val regMethod: String,
        @SerializedName("role") val role: String,
        @SerializedName("native") val native: String?,
        @SerializedName("foreign") val foreign: String?,
        @SerializedName("costume_id") val costumeId: Int?,
        @SerializedName("money") val money: Int,
        @SerializedName("premium") val premium: Boolean,
        @SerializedName("tariff_expire") val tariffExpire: String?,
        @SerializedName("timezone") val timezone: String?,
        @SerializedName("utm_source") val utmSource: String?,
        @SerializedName("utm_medium") val utmMedium: String?,
        @SerializedName("utm_campaign") val utmCampaign: String?,
        @SerializedName("energy") val energy: Int?,
        @SerializedName("until_refill") val untilRefill: Long?,
        @SerializedName("max_energy") val maxEnergy: Int?,
        @SerializedName("refill_interval") val refillInterval: Long?,
        @SerializedName("exp") val exp: UserExpResponse?
)
