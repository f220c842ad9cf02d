/*
 * Repoints the receiving intent to view the given package's store page, filling a URL template,
 * and returns it.
 */
package com.drasavio.x.android.util

import android.content.Intent
import android.net.Uri

fun Intent.forPlayStore(pkg: String): Intent {
    val url = String.format(Storeintent.URL_PLAY_STORE, pkg)
    this.action = Intent.ACTION_VIEW
    this.data = Uri.parse(url)
    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    return this
}
