/*
 * Sizes a texture view so its content keeps the ratio given to setAspectRatio, enlarging one side
 * beyond the space offered so that the other side fills it exactly. Until both ratio values are
 * nonzero, onMeasure simply takes the offered size.
 */
package io.mitavik.cameraanalyzer.views

import android.content.Context
import android.util.AttributeSet

class AutoFitTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LifecycleTextureView(context, attrs, defStyle) {

    private var previewWidth = 0

    private var previewHeight = 0

    private var layoutPending = false

    private fun measureByWidth(viewWidth: Int) {
        // Truncates and then adds one, so the result is never below the exact product; width 1080
        // with a 640x480 preview gives 810 + 1 = 811.
        setMeasuredDimension(viewWidth, (viewWidth.toFloat() * previewHeight / previewWidth).toInt() + 1)
    }

    private fun measureByHeight(viewHeight: Int) {
        setMeasuredDimension((viewHeight.toFloat() * previewWidth / previewHeight).toInt() + 1, viewHeight)
    }

    /**
     * Zero is accepted and turns the ratio off; requestLayout makes onMeasure run again with the
     * new values.
     */
    fun setAspectRatio(width: Int, height: Int) {
        if (width < 0 || height < 0) {
            throw IllegalArgumentException("Size cannot be negative.")
        }
        layoutPending = false
        previewWidth = width
        previewHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        val viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        if (previewWidth == 0 || previewHeight == 0) {
            setMeasuredDimension(viewWidth, viewHeight)
        } else {
            val aspectRatio = previewHeight.toFloat() / previewWidth
            val viewAspectRatio = viewHeight.toFloat() / viewWidth
            // Ratios are height over width: a 1080x1920 offer (1.78) against a 640x480 preview
            // (0.75) keeps height 1920 and measures width 1920*640/480 + 1 = 2561, wider than
            // offered.
            if (viewAspectRatio >= aspectRatio) {
                // Size taken from the height
                measureByHeight(viewHeight)
            } else if (viewAspectRatio < aspectRatio) {
                // Size taken from the width
                measureByWidth(viewWidth)
            } else {
                setMeasuredDimension(viewWidth, viewHeight)
            }
        }
    }
}
