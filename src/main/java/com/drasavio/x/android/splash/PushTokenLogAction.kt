/*
 * Logs that the push token was updated, under the splash activity's tag.
 */
package com.drasavio.x.android.splash

import android.util.Log

internal class PushTokenLogAction(val outer: PushTokenSuccessListener) : () -> Unit {

    override fun invoke() {
        Log.i(outer.activity.TAG, "Push token updated")
    }

}
