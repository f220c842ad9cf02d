/*
 * Adds view helpers: one swaps a pager's scroller by reflection to set its paging animation and
 * duration, and the others convert dp to pixels.
 */
package com.drasavio.x.android.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager
import com.drasavio.x.android.ui.CustomScroller

fun <T : Interpolator> ViewPager.addCustomScroller(context: Context, interpolator: T, duration: Int) {
    try {
        val scroller = CustomScroller(context, interpolator, duration)
        val viewPagerClass = ViewPager::class.java
        // If the field is missing or cannot be set, the error is only printed and the pager keeps
        // its own scroller.
        val scrollerField = viewPagerClass.getDeclaredField("mScroller")
        scrollerField.isAccessible = true
        scrollerField.set(this, scroller)
    } catch (e: NoSuchFieldException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    }
}

fun View.dpToPx(dp: Float): Float {
    // Example: densityDpi 320 over the default 160 gives 2, so 8 dp becomes 16 px.
    return dp * (this.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

fun View.dpToPx(dp: Int): Float {
    return this.dpToPx(dp.toFloat())
}
