/*
 * Holds a costume's seven pose picture strings, which Gson fills from snake_case JSON keys such as
 * energy_full.
 */
package com.drasavio.x.android.costume

import com.google.gson.annotations.SerializedName

data class CostumePoses(

    @SerializedName("energy_full")
    val energyFull: String,
    @SerializedName("answer_right")
    val answerRight: String,

    @SerializedName("answer_wrong")
    val answerWrong: String,
    @SerializedName("energy_empty")
    val energyEmpty: String,

    @SerializedName("energy_filling")
    val energyFilling: String,
    @SerializedName("testing_failure")
    val testingFailure: String,

    @SerializedName("testing_success")
    val testingSuccess: String

) {
    /**
     * Order is fixed: energy full, answer right, answer wrong, energy empty, energy filling,
     * testing failure, testing success.
     */
    fun toList() = listOf(energyFull, answerRight, answerWrong, energyEmpty, energyFilling, testingFailure, testingSuccess)
}
