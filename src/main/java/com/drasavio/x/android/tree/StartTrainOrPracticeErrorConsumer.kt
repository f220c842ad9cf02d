/*
 * Logs each accepted throwable at error level, with its stack trace, under the TreePresenter tag.
 */
package com.drasavio.x.android.tree

import android.util.Log
import io.reactivex.functions.Consumer

internal object StartTrainOrPracticeErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("TreePresenter", "getCostumes error", e)
    }
}
