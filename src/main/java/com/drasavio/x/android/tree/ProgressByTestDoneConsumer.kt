/*
 * Success consumer that ignores its Unit result and does nothing.
 */
package com.drasavio.x.android.tree

import io.reactivex.functions.Consumer

import kotlin.Unit

internal object ProgressByTestDoneConsumer : Consumer<Unit> {
    override fun accept(result: Unit) = Unit
}
