/*
 * Updates profile experience from the pair, and only when that completes publishes the progress
 * list through ProgressPublishSource; an update error skips publishing.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.api.scheme.response.Progress

import io.reactivex.Completable
import io.reactivex.functions.Function

import kotlin.Pair

internal class ProgressExpUpdater(val interactor: TreeInteractor) : Function<Pair<Int, List<Progress>>, Completable> {
    override fun apply(pair: Pair<Int, List<Progress>>): Completable {
        val (exp, progressList) = pair
        return interactor.updateProfileExp(exp)
                .andThen(ProgressPublishSource(this, progressList))
    }
}
