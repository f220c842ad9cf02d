/*
 * Generic envelope for API responses: a typed data payload plus optional message and error
 * strings.
 */
package com.drasavio.x.android.api.scheme

import com.google.gson.annotations.SerializedName

open class ResponseScheme<T>(
    @SerializedName("data") val data: T,
    @SerializedName("message") val message: String?,
    @SerializedName("error") val error: String?
)
