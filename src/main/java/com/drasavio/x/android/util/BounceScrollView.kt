package com.drasavio.x.android.util

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that may be pulled up to maxOverScroll past either end; it springs back on release.
 */
class BounceScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    private val maxOverScroll = (100 * resources.displayMetrics.density).toInt()

    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int,
                              scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean): Boolean =
            super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScroll, isTouchEvent)
}
