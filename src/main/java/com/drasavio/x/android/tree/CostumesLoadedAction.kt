/*
 * Logs a debug message under the TreePresenter tag when costume loading completes.
 */
package com.drasavio.x.android.tree

import android.util.Log
import io.reactivex.functions.Action

object CostumesLoadedAction : Action {
    override fun run() {
        Log.d("TreePresenter", "loadCostumes successful")
    }
}
