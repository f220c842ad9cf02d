/*
 * Training progress read from JSON by Gson, each property bound to its snake_case key: difficulty
 * level and maximum, training number and count, a total, and the winstick goal with its day and
 * reward flag.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

/**
 * Some property names keep the snake_case of their keys, while the difficulty ones use camelCase.
 */
data class ProgressProperty(
    @SerializedName("difficulty_current")
    val difficultyCurrent: Int,

    @SerializedName("difficulty_max")
    val difficultyMax: Int,

    @SerializedName("training_number")
    val training_number: Int,

    @SerializedName("training_count")
    val training_count: Int,

    @SerializedName("total")
    val total: Int,

    @SerializedName("winstick_current")
    val winstick_current: Int,

    @SerializedName("winstick_goal")
    val winstick_goal: Int,

    @SerializedName("winstick_day_number")
    val winstick_day_number: Int,

    @SerializedName("winstick_rewarded")
    val winstick_rewarded: Boolean
)
