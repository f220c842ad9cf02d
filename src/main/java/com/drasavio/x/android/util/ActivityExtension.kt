/*
 * Extension functions that read the pixel size of an Activity's default display, each filling a
 * fresh DisplayMetrics and returning one dimension.
 */
package com.drasavio.x.android.util

import android.app.Activity
import android.util.DisplayMetrics

fun Activity.windowHeight(): Int {
    val metrics = DisplayMetrics()
    this.windowManager.defaultDisplay.getMetrics(metrics)
    return metrics.heightPixels
}

fun Activity.windowWidth(): Int {
    val metrics = DisplayMetrics()
    this.windowManager.defaultDisplay.getMetrics(metrics)
    return metrics.widthPixels
}
