/*
 * Request body reporting the stars earned on one level of one module, serialized through Gson.
 */
package com.drasavio.x.android.api.scheme.request

import com.google.gson.annotations.SerializedName

data class ExpSync(
    @SerializedName("module") val module: Int,
    @SerializedName("level") val level: Int,
    @SerializedName("stars") val stars: Int
)
