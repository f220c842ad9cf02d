/*
 * Describes one topic as Gson reads it from a response: its name and text in two languages, module
 * and level, pictures, ordered trainings, optional theory, and a mutable progress value.
 */
package com.drasavio.x.android.api.scheme.response

import com.google.gson.annotations.SerializedName

data class Topic(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("foreign") val foreign: String,
    @SerializedName("native") val native: String,
    @SerializedName("module") val module: Int,
    @SerializedName("level") val level: Int,
    @SerializedName("type") val type: String,
    @SerializedName("status") val status: String,
    @SerializedName("picture") val picture: String?,
    @SerializedName("picture_new") val pictureOld: String="picture_not_null",
    @SerializedName("picture_round") val pictureRound: String?,
    @SerializedName("trainings") val trainings: List<Training>,
    @SerializedName("order") val order: Int,
    @SerializedName("theory") val theory: String?,
    var progress: Progress
)
