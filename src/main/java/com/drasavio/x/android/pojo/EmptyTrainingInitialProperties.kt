/*
 * Initial properties carrying only a has_training flag, false by default.
 */
package com.drasavio.x.android.pojo

import com.google.gson.annotations.SerializedName

data class EmptyTrainingInitialProperties(
    @SerializedName("has_training")
    val hasTraining: Boolean = false
) :
    IInitialProperties
