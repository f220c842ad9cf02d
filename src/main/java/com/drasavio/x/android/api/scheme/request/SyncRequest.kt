/*
 * Top-level sync body that bundles statistics, topic and wear lists, and exp data; stat and exp
 * may be null, but both lists are required.
 */
package com.drasavio.x.android.api.scheme.request

import com.google.gson.annotations.SerializedName

data class SyncRequest(
    @SerializedName("stat")
    val stat: StatisticsSync?,
    @SerializedName("topics")
    val topics: List<TopicsSync>,
    @SerializedName("wear")
    val wear: List<WearSync>,
    @SerializedName("exp")
    val exp: ExpSync?
)
