/*
 * Login profile data used as initial properties; the Gson key "is_premium" keeps the same name as
 * its Kotlin property.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class ProfileLoginProperty(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("registered") val registered: Boolean,
    @SerializedName("is_premium") val is_premium: Boolean
) : IInitialProperties
