/*
 * An RxJava Action that writes one fixed debug log line each time it runs.
 */
package com.drasavio.x.android.repo

import android.util.Log

import io.reactivex.functions.Action

internal object EnergyLogAction : Action {

    override fun run() {
        Log.d("loggg", "loggg")
    }

}
