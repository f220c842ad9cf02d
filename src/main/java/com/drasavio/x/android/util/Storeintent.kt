/*
 * Play Store URL templates; %s takes the app's package name.
 */
package com.drasavio.x.android.util

object Storeintent {
    const val URL_PLAY_STORE = "market://details?id=%s"
    const val URL_WEB_PLAY_STORE = "https://play.google.com/store/apps/details?id=%s"
}
