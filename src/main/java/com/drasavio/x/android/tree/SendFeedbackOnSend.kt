/*
 * Wraps a React Native bridge Callback as a plain Kotlin no-argument function.
 */
package com.drasavio.x.android.tree

import com.facebook.react.bridge.Callback

internal class SendFeedbackOnSend(private val onSend: Callback) : () -> Unit {

    override fun invoke() {
        // Passes no arguments to the JavaScript side.
        onSend.invoke()
    }
}
