/*
 * Completion action that writes a debug log line marking downloading as finished.
 */
package com.drasavio.x.android.tree

import android.util.Log

import io.reactivex.functions.Action

internal object ReplaceUrlToPathDoneAction : Action {
    override fun run() {
        Log.d("Downloading", "Finished")
    }
}
