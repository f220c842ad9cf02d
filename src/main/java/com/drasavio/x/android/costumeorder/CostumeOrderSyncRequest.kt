/*
 * Gson request body wrapping the costume orders sent to the sync call.
 */
package com.drasavio.x.android.costumeorder

import com.google.gson.annotations.SerializedName

data class CostumeOrderSyncRequest(@SerializedName("costumes") val costumes: List<CostumeOrder>)
