/*
 * Adapts a no-argument Kotlin lambda to an RxJava Action, running it on each run().
 */
package com.drasavio.x.android.repo

import io.reactivex.functions.Action

internal class PatchProfileCompleteAction(private val callback: () -> Unit) : Action {

    override fun run() {
        callback()
    }

}
