/*
 * Gson body that wraps one EnergyItem under the JSON key energy.
 */
package com.drasavio.x.android.profile

import com.google.gson.annotations.SerializedName

data class EnergySyncRequest(
        @SerializedName("energy")
        val energy: EnergyItem
)
