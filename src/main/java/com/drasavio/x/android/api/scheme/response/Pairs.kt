/*
 * Holds the fields of one pair entry that Gson reads from JSON, with each property bound to its
 * snake_case key. The toList method turns all ten values into strings in constructor order, for
 * callers that want them as one flat list.
 */
package com.drasavio.x.android.api.scheme.response

import com.google.gson.annotations.SerializedName

data class Pairs(
        @SerializedName("background")
        val background: String,
        @SerializedName("buttn_text")
        val buttn_text: String,
        @SerializedName("foreign")
        val foreign: String,
        @SerializedName("group_title")
        val group_title: String,
        @SerializedName("icon")
        val icon: String,
        @SerializedName("learners")
        val learners: String,
        @SerializedName("native")
        val native: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("topics_completed")
        val topicsCompleted: Int?,
        @SerializedName("topics_total")
        val topicsTotal: Int?
) {
    /**
     * Positions 0 to 9 follow the constructor order. A null topicsCompleted or topicsTotal becomes
     * the text "null", because Kotlin's toString on a nullable Int gives that string.
     */
    fun toList(): List<String> = listOf(
            background,
            buttn_text,
            foreign,
            group_title,
            icon,
            learners,
            native,
            title,
            topicsCompleted.toString(),
            topicsTotal.toString()
    )
}
