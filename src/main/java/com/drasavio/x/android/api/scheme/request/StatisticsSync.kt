/*
 * Counter values sent under snake_case keys; SyncRequest carries them in its nullable stat field.
 */
package com.drasavio.x.android.api.scheme.request

import com.google.gson.annotations.SerializedName

/**
 * lastGame is a String; the other six fields are non-null Ints.
 */
data class StatisticsSync(
    @SerializedName("last_game")
    val lastGame: String,
    @SerializedName("trainings_streak")
    val trainingsStreak: Int,
    @SerializedName("words")
    val words: Int,
    @SerializedName("rules")
    val rules: Int,
    @SerializedName("modules")
    val modules: Int,
    @SerializedName("topics_rating1")
    val topicsRating1: Int,
    @SerializedName("topics_rating2")
    val topicsRating2: Int
)
