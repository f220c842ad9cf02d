/*
 * Error consumer that discards any Throwable without logging or rethrowing it.
 */
package com.drasavio.x.android.tree

import io.reactivex.functions.Consumer

internal object CurrentTopicErrorIgnorer : Consumer<Throwable> {
    override fun accept(error: Throwable) = Unit
}
