/*
 * Maps the JSON "message" key to status, and maps "error"; either may be absent.
 */
package com.drasavio.x.android.api.scheme.response

import com.google.gson.annotations.SerializedName

data class RecoveryEmailResponse(
        @SerializedName("message") val status: String?,
        @SerializedName("error") val error: String?
)
