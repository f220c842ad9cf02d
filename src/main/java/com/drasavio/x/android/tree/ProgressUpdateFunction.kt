/*
 * Turns the signal that all progress is assigned into a Completable that rebuilds the adapter's
 * rows once subscribed.
 */
package com.drasavio.x.android.tree

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal class ProgressUpdateFunction(val adapter: TreeAdapter) : Function<Unit, CompletableSource> {

    override fun apply(t: Unit): Completable {
        return Completable.fromCallable(ProgressUpdateCallable(this))
    }
}
