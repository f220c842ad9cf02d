/*
 * Gson writes topicId under the key topic_id, while difficulty and progress keep their own names.
 */
package com.drasavio.x.android.api.scheme.request

import com.google.gson.annotations.SerializedName

data class TopicsSync(
    @SerializedName("topic_id")
    val topicId: Int,
    @SerializedName("difficulty")
    val difficulty: Int,
    @SerializedName("progress")
    val progress: Double

)
