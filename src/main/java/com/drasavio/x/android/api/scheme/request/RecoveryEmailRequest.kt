/*
 * Single-field body that Gson sends as an email under the "email" key.
 */
package com.drasavio.x.android.api.scheme.request

import com.google.gson.annotations.SerializedName

data class RecoveryEmailRequest(
    @SerializedName("email")
    val email: String
)
