/*
 * Reports any failure of the email check to the React Native callback as (false, null), ignoring
 * the throwable.
 */
package com.drasavio.x.android.repo

import com.facebook.react.bridge.Callback
import io.reactivex.functions.Consumer

internal class AuthCheckEmailErrorConsumer(private val callback: Callback) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        callback(false, null)
    }

}
