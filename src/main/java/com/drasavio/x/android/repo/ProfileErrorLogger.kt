/*
 * An error consumer that logs the throwable, with its stack trace, at error level under a fixed
 * tag.
 */
package com.drasavio.x.android.repo

import android.util.Log

import io.reactivex.functions.Consumer

internal object ProfileErrorLogger : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.e("ProfileRepository", "getProfile", t)
    }

}
