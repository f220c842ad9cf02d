/*
 * Initial properties pairing a screen name with nested topic and profile objects, read by Gson.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class TheoryProperties(
    @SerializedName("topic")
    val topic: TopicProperty,

    @SerializedName("screen")
    val screen: String,

    @SerializedName("profile")
    val profile: ProfileProperty
) : IInitialProperties
