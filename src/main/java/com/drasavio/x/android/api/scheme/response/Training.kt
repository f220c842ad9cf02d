/*
 * Holds one training in a topic: its order, difficulty, and exercises kept as a single mutable
 * string.
 */
package com.drasavio.x.android.api.scheme.response

import com.google.gson.annotations.SerializedName

data class Training(
    @SerializedName("id") val id: Int,
    @SerializedName("order") val order: Int,
    @SerializedName("difficulty") val difficulty: Int,
    @SerializedName("exercises") var exercises: String
)
