/*
 * Logs an RxJava error from download-progress reporting at error level, with its stack trace,
 * under the TreePresenter tag.
 */
package com.drasavio.x.android.tree

import android.util.Log
import io.reactivex.functions.Consumer

object DownloadProgressErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("TreePresenter", "provideDownloadProgress error", e)
    }
}
