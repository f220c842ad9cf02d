/*
 * Completion action whose run does nothing when the upstream source completes.
 */
package com.drasavio.x.android.tree

import io.reactivex.functions.Action

internal object FetchCommonDataDoneAction : Action {
    override fun run() = Unit
}
