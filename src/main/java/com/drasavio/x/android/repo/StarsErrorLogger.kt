/*
 * A function object that logs a throwable through Timber at error level.
 */
package com.drasavio.x.android.repo

import timber.log.Timber

internal object StarsErrorLogger : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        Timber.e(t)
    }

}
