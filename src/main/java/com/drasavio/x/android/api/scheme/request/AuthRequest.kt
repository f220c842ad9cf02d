/*
 * Login request body carrying the login, password and device push token as JSON fields.
 */
package com.drasavio.x.android.api.scheme.request

import com.google.gson.annotations.SerializedName

data class AuthRequest(
    @SerializedName("login") val login: String,
    @SerializedName("password") val password: String,
    @SerializedName("push_token") val pushToken: String
)
