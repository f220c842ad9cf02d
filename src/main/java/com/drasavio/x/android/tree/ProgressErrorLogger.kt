/*
 * Logs a fixed message under the TreeAdapter tag when the progress update fails.
 */
package com.drasavio.x.android.tree

import android.util.Log

import io.reactivex.functions.Consumer

internal object ProgressErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("TreeAdapter", "updateProgress error")
    }
}
