/*
 * Marks each rectangle in boundingBoxes with four dots, one per corner, each in its own colour:
 * blue top-left, green top-right, red bottom-right and yellow bottom-left. Rectangles are drawn in
 * this view's own pixel coordinates with no scaling, and an empty list draws nothing.
 */
package io.mitavik.cameraanalyzer.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class BoundingBoxView(context: Context?, attrs: AttributeSet?): View(context, attrs) {

    private val topLeftPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val topRightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bottomRightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bottomLeftPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var density: Float = context?.resources?.displayMetrics?.density ?: 1f

    /**
     * Must be assigned on the UI thread because it calls invalidate; the field is set before the
     * draw pass runs there, so onDraw reads the new list.
     */
    var boundingBoxes: List<Rect> = listOf()
        set(value) {
            invalidate()
            field = value
        }

    init {
        topLeftPaint.color = Color.BLUE
        // With a stroke style, drawPoint renders a dot as wide as the stroke, so each corner shows
        // as a 25-pixel mark.
        topLeftPaint.strokeWidth = 25F
        topLeftPaint.style = Paint.Style.STROKE

        topRightPaint.color = Color.GREEN
        topRightPaint.strokeWidth = 25F
        topRightPaint.style = Paint.Style.STROKE

        bottomRightPaint.color = Color.RED
        bottomRightPaint.strokeWidth = 25F
        bottomRightPaint.style = Paint.Style.STROKE

        bottomLeftPaint.color = Color.YELLOW
        bottomLeftPaint.strokeWidth = 25F
        bottomLeftPaint.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        for (boundingBox in boundingBoxes) {
            canvas.drawPoint(boundingBox.left.toFloat(), boundingBox.top.toFloat(), topLeftPaint)
            canvas.drawPoint(boundingBox.right.toFloat(), boundingBox.top.toFloat(), topRightPaint)
            canvas.drawPoint(boundingBox.right.toFloat(), boundingBox.bottom.toFloat(), bottomRightPaint)
            canvas.drawPoint(boundingBox.left.toFloat(), boundingBox.bottom.toFloat(), bottomLeftPaint)
        }
    }
}
