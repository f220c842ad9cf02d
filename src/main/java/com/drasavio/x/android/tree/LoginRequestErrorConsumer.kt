/*
 * Logs any error it receives at error level and then swallows it.
 */
package com.drasavio.x.android.tree

import android.util.Log

import io.reactivex.functions.Consumer

internal object LoginRequestErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("AuthProfileReact", "getProfile", e)
    }
}
