/*
 * Maps JSON keys block, rewards and tier to three integer fields through Gson.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class UaConfigProperty(
        @SerializedName("block") val block: Int,
        @SerializedName("rewards") val rewards: Int,
        @SerializedName("tier") val tier: Int
)
