/*
 * Logs a costume-loading failure at error level, with its stack trace, under the TreePresenter
 * tag.
 */
package com.drasavio.x.android.tree

import android.util.Log
import io.reactivex.functions.Consumer

object CostumesLoadErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("TreePresenter", "loadCostumes error", e)
    }
}
