/*
 * Error consumer that drops the throwable without logging or rethrowing it.
 */
package com.drasavio.x.android.splash

import io.reactivex.functions.Consumer

internal object SyncIgnoreErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {

    }

}
