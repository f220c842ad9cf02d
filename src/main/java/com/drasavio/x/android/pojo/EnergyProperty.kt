/*
 * Holds a smaller energy snapshot than Energy, with no refill interval and no time since refill.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class EnergyProperty(
        @SerializedName("available") val available: Int,
        @SerializedName("max") val max: Int,
        @SerializedName("time_to_refill") val timeToRefill: Long,
        @SerializedName("is_infinite") val isInfinite: Boolean
)
