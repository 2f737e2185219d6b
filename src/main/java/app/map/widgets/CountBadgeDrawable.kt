/*
 * Draws a filled circle with the count centred in it, sized from the drawable's bounds. Setting
 * count redraws it, and a count of zero or less draws nothing. Alpha applies to both paints, while
 * a colour filter tints only the circle.
 */
package app.map.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.mitavik.android.client.R

/**
 * A round badge with a count, drawn in the top-right corner of the icon it is layered over
 * (the map layers button when a layer is on).
 */
class CountBadgeDrawable(context: Context) : Drawable() {
    /**
     * Invalidating makes the host redraw with the new number.
     */
    var count: Int = 0
        set(value) {
            field = value
            invalidateSelf()
        }

    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.brand_warm_black)
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
        textAlign = Paint.Align.CENTER
    }
    private val textBounds = Rect()

    override fun draw(canvas: Canvas) {
        if (count <= 0) return
        // The radius is a fifth of the shorter side. For example, 100×80 bounds give 16, with the
        // centre 16 px in from the top and right edges.
        val radius = bounds.width().coerceAtMost(bounds.height()) / 5f
        val cx = bounds.right - radius
        val cy = bounds.top + radius
        canvas.drawCircle(cx, cy, radius, badgePaint)
        val text = count.toString()
        // The text size is 1.4 times the radius. Half the measured text height is added to the
        // baseline, so the digits sit roughly centred on the circle.
        textPaint.textSize = radius * 1.4f
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        canvas.drawText(text, cx, cy + textBounds.height() / 2f, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        badgePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        badgePaint.colorFilter = colorFilter
    }

    /**
     * Translucent, because everything outside the circle is left transparent.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
