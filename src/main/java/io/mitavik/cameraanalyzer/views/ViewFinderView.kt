/*
 * Dims the whole view except a centred square cutout, outlines the square's corners and pulses a
 * horizontal line across its middle. onMeasure records the offered size and drops the mask on
 * first measure and whenever that size changes. The next onDraw then rebuilds the mask, the square
 * and the corner paths, reports true through viewReady, and keeps the animation running by asking
 * for a redraw of the square every 80 ms. Detaching recycles the mask and reports false, which
 * stops the loop until the view is measured again.
 */
package io.mitavik.cameraanalyzer.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.View

import androidx.core.content.ContextCompat

class ViewFinderView(context: Context?, attrs: AttributeSet?): View(context, attrs) {

    companion object {
        private val TAG = ViewFinderView::class.java.simpleName
        /**
         * Alpha steps rise from 0 to 255 and fall back; at one step per 80 ms frame, a full pulse
         * takes 640 ms.
         */
        private val PULSE_ALPHAS = intArrayOf(0x0, 0x40, 0x80, 0xC0, 0xFF, 0xC0, 0x80, 0x40)
    }

    private val scanPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private lateinit var cornerPaint: Paint
    private var maskColor: Int = Color.TRANSPARENT
    private var cornerColor: Int = Color.TRANSPARENT
    private var scanColor: Int = Color.TRANSPARENT
    private var scanEnabled: Boolean = false
    private var pulseIndex: Int = 0
    private var maskBitmap: Bitmap? = null
    /**
     * Only its nullness is read: null means no size has been measured yet, so onDraw draws
     * nothing.
     */
    private var surfaceSize: Size? = null
    private lateinit var framingRect: RectF
    private lateinit var topLeftCorner: Path
    private lateinit var topRightCorner: Path
    private lateinit var bottomLeftCorner: Path
    private lateinit var bottomRightCorner: Path
    private var lastWidth = 0
    private var lastHeight = 0
    private var viewReadyCallback: ((Boolean) -> Unit)? = null

    var viewReady: ((Boolean) -> Unit)?
        get() = viewReadyCallback
        set(value) {
            viewReadyCallback = value
        }

    init {
        if (context != null) {
            maskColor = ContextCompat.getColor(context, android.R.color.black)
            cornerColor = ContextCompat.getColor(context, android.R.color.black)
            scanColor = ContextCompat.getColor(context, android.R.color.holo_red_dark)
            scanEnabled = true
            pulseIndex = 0

            cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = cornerColor
                style = Paint.Style.STROKE
                strokeWidth = 8F
            }
        }
    }

    private fun buildCornerPaths() {
        // Each corner arm is one sixteenth of the longer view side, e.g. 1920/16 = 120 for a
        // 1080x1920 view. This reads framingRect, so buildMask must run first.
        var offset = height * 0.25f * 0.25f
        if (width > height) {
            offset = width * 0.25f * 0.25f
        }

        topLeftCorner = Path().apply {
            moveTo(framingRect.left, framingRect.top + offset)
            lineTo(framingRect.left, framingRect.top)
            lineTo(framingRect.left + offset, framingRect.top)
        }
        topRightCorner = Path().apply {
            moveTo(framingRect.right, framingRect.top + offset)
            lineTo(framingRect.right, framingRect.top)
            lineTo(framingRect.right - offset, framingRect.top)
        }
        bottomLeftCorner = Path().apply {
            moveTo(framingRect.left, framingRect.bottom - offset)
            lineTo(framingRect.left, framingRect.bottom)
            lineTo(framingRect.left + offset, framingRect.bottom)
        }
        bottomRightCorner = Path().apply {
            moveTo(framingRect.right, framingRect.bottom - offset)
            lineTo(framingRect.right, framingRect.bottom)
            lineTo(framingRect.right - offset, framingRect.bottom)
        }
    }

    private fun buildMask() {
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        maskBitmap?.let { mask ->
            val canvas = Canvas(mask)
            val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)

            paint.apply {
                color = maskColor
                // An alpha of 130 out of 255 leaves the dimmed area about half opaque.
                alpha = 130
            }
            canvas.drawRect(rect, paint)
            paint.apply {
                // SRC_OUT keeps the source only where the destination is empty; with a transparent
                // source, drawing the square clears the mask there and cuts a see-through hole.
                color = Color.TRANSPARENT
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
            }

            val halfx = width / 2f
            val halfy = height / 2f
            val scaleFactor = 0.75f
            // The square is 75% of the shorter side: a 1080x1920 view gives a half-side of 405 and
            // the rectangle (135, 555, 945, 1365).
            val size = (if (width < height) width else height) * scaleFactor / 2f
            framingRect = RectF(halfx - size, halfy - size, halfx + size, halfy + size)
            canvas.drawRect(framingRect, paint)
        }
    }

    private fun recycleMask() {
        // The field is cleared before recycling so that onDraw never draws a recycled bitmap.
        val mask = maskBitmap
        maskBitmap = null
        mask?.recycle()
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycleMask()
        surfaceSize = null
        // The next attach measures again even at the same size, so onMeasure records the size anew.
        forceLayout()
        viewReadyCallback?.invoke(false)
    }

    override fun onDraw(canvas: Canvas) {
        // This also ends the redraw loop after detach, since no further invalidation gets posted.
        surfaceSize ?: return

        var ready = false
        if (maskBitmap == null) {
            buildMask()
            buildCornerPaths()
            // The callback fires only after the new mask has been drawn, so framingRect and
            // viewFinderRect are valid by then.
            ready = true
        }

        maskBitmap?.let {
            canvas.drawBitmap(it, 0f, 0f, null)
            canvas.drawPath(topLeftCorner, cornerPaint)
            canvas.drawPath(topRightCorner, cornerPaint)
            canvas.drawPath(bottomLeftCorner, cornerPaint)
            canvas.drawPath(bottomRightCorner, cornerPaint)

            if (scanEnabled) {
                scanPaint.apply {
                    color = scanColor
                    alpha = PULSE_ALPHAS[pulseIndex]
                }
                pulseIndex = (pulseIndex + 1) % PULSE_ALPHAS.size
                val linePos = framingRect.height() / 2 + framingRect.top
                // The line is 3 px thick and inset 20 px from each side of the square.
                canvas.drawRect(framingRect.left + 20F, linePos - 1, framingRect.right - 20F, linePos + 2, scanPaint)
            }

            // Only the square plus a 6 px margin is redrawn, which covers the half of each 8 px
            // corner stroke that lies outside the square.
            postInvalidateDelayed(80, framingRect.left.toInt() - 6, framingRect.top.toInt() -6, framingRect.right.toInt() + 6, framingRect.bottom.toInt() + 6)
        }

        if (ready) {
            viewReadyCallback?.invoke(true)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        val viewHeight = MeasureSpec.getSize(heightMeasureSpec)

        if (surfaceSize == null || lastWidth != viewWidth || lastHeight != viewHeight) {
            lastWidth = viewWidth
            lastHeight = viewHeight
            // Dropping the mask here makes the next onDraw build it again at the new size.
            surfaceSize = Size(viewHeight, viewWidth)
            maskBitmap = null
        }
    }

    /**
     * framingRect is lateinit and is set only by buildMask, so reading this before the first
     * completed draw throws.
     */
    val viewFinderRect: RectF
        get() = framingRect
}
