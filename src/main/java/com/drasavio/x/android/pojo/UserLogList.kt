/*
 * Gson model that wraps the list stored under the JSON key userlog.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class UserLogList(
    @SerializedName("userlog")
    val userlog: List<UserLog>
)
