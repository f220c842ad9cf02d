/*
 * Gson-mapped user profile nested in the offer screen properties; name may be null, and
 * "is_premium" maps to isPremium.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class ProfileProperty(
    @SerializedName("id") val id: Int,
    @SerializedName("registered") val registered: Boolean,
    @SerializedName("is_premium") val isPremium: Boolean,
    @SerializedName("name") val name: String?,
    @SerializedName("audio_trainings") val audioTrainings: Boolean
)
