/*
 * Gson model of one costume order entry, also sent back inside sync requests.
 */
package com.drasavio.x.android.costumeorder

import com.google.gson.annotations.SerializedName

data class CostumeOrder (
    @SerializedName("costume_id")
    val costumeId: Int,
    @SerializedName("part")
    val part: Int,
    @SerializedName("picture")
    val picture: String)
