/*
 * Gson-mapped pair of a current energy count and its until_refill value.
 */
package com.drasavio.x.android.profile

import com.google.gson.annotations.SerializedName

data class EnergyItem(
        @SerializedName("current")
        val current: Int,
        @SerializedName("until_refill")
        val until_refill: Long)
