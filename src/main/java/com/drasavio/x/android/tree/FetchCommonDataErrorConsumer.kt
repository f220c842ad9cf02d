/*
 * Logs any error it receives at error level and does not rethrow it.
 */
package com.drasavio.x.android.tree

import android.util.Log

import io.reactivex.functions.Consumer

internal object FetchCommonDataErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.e("SplashActivity", "trackDevice", error)
    }
}
