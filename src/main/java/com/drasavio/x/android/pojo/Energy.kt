/*
 * Holds energy state with refill timing, read from JSON by Gson using the key named in each
 * SerializedName.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

/**
 * Only timeToRefill is a var, so it alone can be changed after parsing.
 */
data class Energy(
        @SerializedName("available")
        val available: Int,
        @SerializedName("max")
        val max: Int,
        @SerializedName("time_from_refill")
        val timeFromRefill: Long,
        @SerializedName("time_to_refill")
        var timeToRefill: Long,
        @SerializedName("refillInterval")
        val refillInterval: Long,
        @SerializedName("is_infinite")
        val isInfinite: Boolean
)
