/*
 * Task success listener that ignores its Void result and logs a fixed line at error level.
 */
package com.drasavio.x.android.di

import com.google.android.gms.tasks.OnSuccessListener
import timber.log.Timber

object RemoteConfigSuccessListener : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        Timber.e("onSuccess")
    }
}
