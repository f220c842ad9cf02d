/*
 * Wraps one IInitialProperties payload, or null, under the JSON key data.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class InitialData(
        @SerializedName("data") val data: IInitialProperties?
)
