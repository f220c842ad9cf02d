/*
 * Holds gold and magic chest amounts; toList returns them in that order, keeping nulls.
 */
package com.drasavio.x.android.offer

import com.google.gson.annotations.SerializedName

data class EarnChest(
    @SerializedName("gold") val gold: Long?,
    @SerializedName("magic") val magic: Long?
) {
    fun toList(): List<Long?> {
        return listOf(gold, magic)
    }
}
