/*
 * Holds the properties Gson serializes as the costumes screen's initial state, with the screen
 * name defaulting to "costumes".
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName
import com.drasavio.x.android.costume.CostumeEntity
import com.drasavio.x.android.offer.OfferEntity

data class CostumesScreenProperties(
    @SerializedName("screen")
    val screen: String = "costumes",
    @SerializedName("locale")
    val locale: String,
    @SerializedName("profile")
    val profile: ProfileProperty,
    @SerializedName("costumes")
    val costumes: List< CostumeEntity>,
    @SerializedName("progress")
    val winstick: WinstickProperty,
    @SerializedName("energy")
    val energy: Energy,
    @SerializedName("costume")
    val costume: CostumeEntity?,
    @SerializedName("offers")
    val offers: List<OfferEntity>?,
    @SerializedName("ua_config")
    val uaConfig: UaConfigProperty
):IInitialProperties
