/*
 * Success consumer that ignores the Unit result; any side effects happen upstream.
 */
package com.drasavio.x.android.tree

import io.reactivex.functions.Consumer

import kotlin.Unit

internal object LaunchDownloadingDoneConsumer : Consumer<Unit> {
    override fun accept(result: Unit) = Unit
}
