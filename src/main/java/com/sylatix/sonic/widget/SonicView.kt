package com.sylatix.sonic.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.caverock.androidsvg.SVG

/** The view a cue's animation plays on: it draws the current SVG frame over its whole area. */
class SonicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /** The frame shown; null before the animation starts. */
    var frame: SVG? = null
        private set

    fun showFrame(svg: SVG) {
        frame = svg
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        frame?.renderToCanvas(canvas, RectF(0f, 0f, width.toFloat(), height.toFloat()))
    }
}
