/*
 * Completion action with an empty body, so running it has no effect.
 */
package com.drasavio.x.android.splash

import io.reactivex.functions.Action

internal object SyncDoneAction : Action {
    override fun run() {
    }

}
