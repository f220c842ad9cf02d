/*
 * Gson fills the nullable status string, leaving it null when the key is absent.
 */
package com.drasavio.x.android.api.scheme.response

import com.google.gson.annotations.SerializedName

data class CheckEmailResponse(
    @SerializedName("status")
    val status: String?

)
