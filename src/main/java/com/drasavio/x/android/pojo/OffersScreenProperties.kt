/*
 * Gson-annotated properties for the special-offer screen: locale, profile and an optional offer,
 * with the screen name defaulting to "special_offer".
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName
import com.drasavio.x.android.offer.OfferEntity

data class OffersScreenProperties(
    @SerializedName("screen")
    val screen: String = "special_offer",
    @SerializedName("locale")
    val locale: String,
    @SerializedName("profile")
    val profile: ProfileProperty,
    @SerializedName("offer")
    val offer: OfferEntity?
) : IInitialProperties
