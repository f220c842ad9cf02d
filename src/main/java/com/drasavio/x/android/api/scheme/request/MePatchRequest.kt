/*
 * Request body for a profile update in which every field is nullable. The JSON keys come from the
 * SerializedName annotations, so the password property is sent as new_password and regMethod as
 * reg_method.
 */
package com.drasavio.x.android.api.scheme.request

import com.google.gson.annotations.SerializedName

data class MePatchRequest(
    @SerializedName("email") val email: String?,
    @SerializedName("new_password") val password: String?,
    @SerializedName("reg_method") val regMethod: String?,
    @SerializedName("timezone") val timezone: String?,
    @SerializedName("native") val native: String?,
    @SerializedName("foreign") val foreign: String?,
    @SerializedName("push_token") val pushToken: String?,
    @SerializedName("utm_source") val utmSource: String?,
    @SerializedName("utm_medium") val utmMedium: String?,
    @SerializedName("utm_campaign") val utmCampaign: String?
)
