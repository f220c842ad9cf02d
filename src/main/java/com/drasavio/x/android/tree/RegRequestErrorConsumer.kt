/*
 * Logs each error it receives at error level, without rethrowing it.
 */
package com.drasavio.x.android.tree

import android.util.Log

import io.reactivex.functions.Consumer

internal object RegRequestErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("TreeInteractor", "AuthProfileReact", e)
    }
}
