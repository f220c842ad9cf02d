/*
 * Pairs a module number with its topics; both are nullable, so callers must handle either missing.
 */
package com.drasavio.x.android.api.scheme.response

import com.google.gson.annotations.SerializedName

data class TopicsUpdateResponse(
    @SerializedName("module") val module: Int?,
    @SerializedName("topics") val topics: List<Topic>?
)
