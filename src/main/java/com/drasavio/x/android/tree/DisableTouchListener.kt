/*
 * Consumes every touch event, so a view carrying this listener never gets to handle touches
 * itself.
 */
package com.drasavio.x.android.tree

import android.view.MotionEvent
import android.view.View

internal object DisableTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean = true
}
