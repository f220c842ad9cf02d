/*
 * When the recovery-email request completes, reports success as (true) through the owning
 * consumer's callback.
 */
package com.drasavio.x.android.repo

import io.reactivex.functions.Action

internal class RecoveryEmailCompleteAction(private val outer: RecoveryEmailReactConsumer) : Action {

    override fun run() {
        outer.callback(true)
    }

}
