/*
 * An error consumer that writes one fixed debug log line for every throwable it receives.
 */
package com.drasavio.x.android.repo

import android.util.Log

import io.reactivex.functions.Consumer

internal object EnergyErrorLogConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.d("loggg", "loggg2")
    }

}
