/*
 * Gson model for a winstick JSON object: the current count, the goal and the day number as ints,
 * plus a rewarded flag.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class WinstickProperty(
    @SerializedName("winstick_current")
    val winstick_current: Int,
    @SerializedName("winstick_goal")
    val winstick_goal: Int,
    @SerializedName("winstick_day_number")
    val winstick_day_number: Int,
    @SerializedName("winstick_rewarded")
    val winstick_rewarded: Boolean
)
