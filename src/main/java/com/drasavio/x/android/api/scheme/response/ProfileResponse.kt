/*
 * Gson target that pairs a token string with the nested user object.
 */
package com.drasavio.x.android.api.scheme.response

import com.google.gson.annotations.SerializedName

data class ProfileResponse(
        @SerializedName("token") val token: String,
        @SerializedName("user") val user: UserResponse
)
