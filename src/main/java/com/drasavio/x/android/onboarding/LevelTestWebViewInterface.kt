/*
 * Exposes testCompleted to page JavaScript, passing the reported level straight to the callback.
 */
package com.drasavio.x.android.onboarding

import android.webkit.JavascriptInterface

class LevelTestWebViewInterface(private val completedCallback: (Int) -> Unit) {
    @JavascriptInterface
    fun testCompleted(level: Int) {
        completedCallback(level)
    }
}
