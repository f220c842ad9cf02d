/*
 * Carries one allow_statuses string, which Gson writes under that same key.
 */
package com.drasavio.x.android.api.scheme.request

import com.google.gson.annotations.SerializedName

data class TopicRequest(
    @SerializedName("allow_statuses")
    val allow_statuses: String
)
