/*
 * An RxJava Action with an empty run, so invoking it has no side effect.
 */
package com.drasavio.x.android.repo

import io.reactivex.functions.Action

internal object StarsNoOpAction : Action {

    override fun run() {
    }

}
