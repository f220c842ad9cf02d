/*
 * Carries a user's module, level and star count as three non-null integers read from a response.
 */
package com.drasavio.x.android.api.scheme.response

import com.google.gson.annotations.SerializedName

data class UserExpResponse(
    @SerializedName("module") val module: Int,
    @SerializedName("level") val level: Int,
    @SerializedName("stars") val stars: Int
)
