/*
 * Groups nine device and token fields into one object that Gson maps to JSON, with each key
 * matching its property name.
 */
package com.drasavio.x.android.api.scheme.request

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so any value may be left unset; with default Gson settings, null fields
 * are left out of the JSON.
 */
data class TrackDeviceRequest(
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("pushToken")
    val pushToken: String?,
    @SerializedName("fcmToken")
    val fcmToken: String?,
    @SerializedName("platform")
    val platform: String?,
    @SerializedName("model")
    val model: String?,
    @SerializedName("os")
    val os: String?,
    @SerializedName("app")
    val app: String?,
    @SerializedName("resolution")
    val resolution: String?,
    @SerializedName("idfa")
    val idfa: String?


)
