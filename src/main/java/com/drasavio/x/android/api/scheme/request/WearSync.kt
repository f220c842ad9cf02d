/*
 * Pairs an integer id with an equipped flag, both serialized by Gson.
 */
package com.drasavio.x.android.api.scheme.request

import com.google.gson.annotations.SerializedName

data class WearSync(
    @SerializedName("id")
    val id: Int,
    @SerializedName("equipped")
    val equipped: Boolean

)
