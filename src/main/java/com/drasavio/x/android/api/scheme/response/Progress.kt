/*
 * One progress entry per topic_id: a fractional progress value and an integer difficulty, read by
 * Gson.
 */
package com.drasavio.x.android.api.scheme.response

import com.google.gson.annotations.SerializedName

data class Progress(
        @SerializedName("topic_id")
        val topicId: Int,
        @SerializedName("progress")
        val progress: Double,
        @SerializedName("difficulty")
        val difficulty: Int
)
