/*
 * Logs a trackDevice failure, with its throwable, under the fixed tag "SplashActivity".
 */
package com.drasavio.x.android.splash

import android.util.Log
import io.reactivex.functions.Consumer

internal object SyncTrackDeviceErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("SplashActivity", "trackDevice", e)
    }

}
