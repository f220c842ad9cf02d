/*
 * Completion action that ignores completion and performs no work.
 */
package com.drasavio.x.android.tree

import io.reactivex.functions.Action

internal object RegRequestDoneAction : Action {
    override fun run() = Unit
}
