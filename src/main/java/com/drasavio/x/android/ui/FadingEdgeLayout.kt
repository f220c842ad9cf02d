package com.drasavio.x.android.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Draws its children with the top and bottom edges faded out over fadeSize.
 */
class FadingEdgeLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val fadeSize = 24 * resources.displayMetrics.density
    private val paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT) }

    override fun dispatchDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // The children go into a layer first, so DST_OUT erases only them, opaque black fully.
        val count = canvas.saveLayer(0f, 0f, w, h, null)
        super.dispatchDraw(canvas)
        paint.shader = LinearGradient(0f, 0f, 0f, fadeSize, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, w, fadeSize, paint)
        paint.shader = LinearGradient(0f, h - fadeSize, 0f, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, h - fadeSize, w, h, paint)
        canvas.restoreToCount(count)
    }
}
