/*
 * Completion action with an empty body, so completing the stream it is given triggers nothing.
 */
package com.drasavio.x.android.splash

import io.reactivex.functions.Action

internal object SyncCompleteAction : Action {
    override fun run() {
    }

}
