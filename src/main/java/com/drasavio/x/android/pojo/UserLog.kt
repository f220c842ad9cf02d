/*
 * Holds one user log entry: its time and action as strings.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class UserLog(
        @SerializedName("time") val time: String,
        @SerializedName("action") val action: String
)
