/*
 * Success consumer that ignores its Unit result and performs no work.
 */
package com.drasavio.x.android.tree

import io.reactivex.functions.Consumer

import kotlin.Unit

internal object PlacementProgressDoneConsumer : Consumer<Unit> {
    override fun accept(result: Unit) = Unit
}
