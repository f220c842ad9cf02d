package com.drasavio.x.android.tree

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver

// Centers the view horizontally on the given point once it has been measured
class PopupPreDrawListener(private val view: View, private val vto: ViewTreeObserver, private val point: Pair<Float, Float>) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Integer half width: a 101 px view shifts left by 50.
        view.x = point.first - view.measuredWidth / 2
        Log.d("XPointer", view.x.toString())
        // Runs once; removing through a dead observer throws, so use the view's current one.
        if (vto.isAlive) {
            vto.removeOnPreDrawListener(this)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(this)
        }
        return true
    }

}
