/*
 * Completion action that does nothing when the upstream source completes.
 */
package com.drasavio.x.android.tree

import io.reactivex.functions.Action

internal object ProgressDoneAction : Action {
    override fun run() = Unit
}
