/*
 * When run, sets the given layout to GONE so it stops taking space in the layout.
 */
package com.drasavio.x.android.tree

import android.view.View
import android.widget.FrameLayout

internal class HideLayoutRunnable(private val layout: FrameLayout) : Runnable {
    override fun run() {
        layout.visibility = View.GONE
    }
}
