/*
 * Makes each scroll run for customDuration, which the setter clamps to 0–3000 ms, instead of the
 * duration the caller passes. The two-argument constructor leaves it at 0 until it is set.
 */
package com.drasavio.x.android.ui

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class CustomScroller(context: Context?, interpolator: Interpolator?) : Scroller(context, interpolator) {
    private var MIN = 0
    private val MAX = 3000

    var customDuration = 0
        set(customDuration) {
            field = customDuration.coerceIn(MIN, MAX)
        }

    constructor(context: Context, interpolator: Interpolator, duration: Int) : this(context, interpolator) {
        customDuration = duration
    }

    /**
     * The duration argument is ignored.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, customDuration)
    }
}
