/*
 * Task failure listener that logs only the exception message, at error level, without rethrowing
 * it.
 */
package com.drasavio.x.android.di

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

object RemoteConfigFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Timber.e("onFailure ${e.message}")
    }
}
