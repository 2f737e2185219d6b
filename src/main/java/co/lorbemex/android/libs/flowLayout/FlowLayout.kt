/*
 * Places children left to right and wraps them into new rows whenever the next child would exceed
 * the width inside the horizontal padding. onMeasure measures each child from its own layout
 * params and sums row heights to size the container. onLayout then reruns the same wrapping on the
 * measured sizes and fills three parallel row lists. It positions each row using the container's
 * gravity and each child within its row using the child's layout gravity. onLayout relies on the
 * measured sizes from the preceding onMeasure. It also re-measures children whose height is
 * MATCH_PARENT so they fill their row.
 */
package co.lorbemex.android.libs.flowLayout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import co.lorbemex.android.R
import kotlin.math.max

class FlowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    ViewGroup(context, attrs, defStyle) {

    /**
     * Parallel lists indexed by row number: the children, the tallest margin-inclusive height, and
     * the left x of the row. All three are cleared and rebuilt on every onLayout.
     */
    private val rows = ArrayList<ArrayList<View>>()
    private val rowHeights = ArrayList<Int>()
    private val rowStartX = ArrayList<Int>()

    var gravity: Int = Gravity.TOP or Gravity.START
        set(value) {
            var newGravity = value
            // The comparison uses the raw value before it is filled in, so setting a bare
            // horizontal value equal to the stored one still reassigns and requests layout.
            if (field != newGravity) {
                // A value with no horizontal part becomes START and a value with no vertical part
                // becomes TOP, each keeping the axis that was given, so a value lacking both ends
                // up as TOP and START.
                if (newGravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK == 0) {
                    newGravity = newGravity or Gravity.START
                }

                if (newGravity and Gravity.VERTICAL_GRAVITY_MASK == 0) {
                    newGravity = newGravity or Gravity.TOP
                }

                field = newGravity
                requestLayout()
            }
        }

    /**
     * Only a positive android:gravity is applied. A missing attribute (-1) or 0 keeps the
     * TOP|START default.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0)
        try {
            val gravityString = a.getInt(R.styleable.FlowLayout_android_gravity, -1)
            if (gravityString > 0) {
                gravity = gravityString
            }
        } finally {
            a.recycle()
        }
    }

    /**
     * Params of any other type fail this check, so ViewGroup converts them with
     * generateLayoutParams(ViewGroup.LayoutParams) below.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return super.checkLayoutParams(p) && p is LayoutParams
    }

    /**
     * A child added without params fills the width and is re-measured in onLayout to its row's
     * height.
     */
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return LayoutParams(context, attrs)
    }

    @SuppressLint("DrawAllocation", "RtlHardcoded")
    protected override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        rows.clear()
        rowHeights.clear()
        rowStartX.clear()

        // Shadows the view's width with the width inside the padding, the same limit onMeasure
        // breaks lines against.
        val width = width - paddingLeft - paddingRight
        val height = height
        val paddingLeft = paddingLeft
        // Shadows the padding property as a running total of row heights, so it ends as the top
        // padding plus all finished rows. Child positions later start from this.paddingTop.
        var paddingTop = paddingTop

        var row = ArrayList<View>()

        var lineHeight = 0
        var lineWidth = 0

        // START and END share the low bits of LEFT and RIGHT, so they map to 0 and 1 regardless of
        // layout direction. For example, with an inner width of 300 and a row of 200,
        // CENTER_HORIZONTAL starts the row at paddingLeft + 50.
        val horizontalGravityFactor: Float = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> 0f
            Gravity.RIGHT -> 1f
            Gravity.CENTER_HORIZONTAL -> 0.5f
            else -> 0f
        }

        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }

            val lp = child.layoutParams as LayoutParams

            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            val childWidthWithMargins = childWidth + lp.leftMargin + lp.rightMargin
            val childHeightWithMargins = childHeight + lp.topMargin + lp.bottomMargin

            // A row breaks when the next child would exceed the width inside the padding. An
            // empty row is pushed when the first child is already wider than that width.
            if (lineWidth + childWidthWithMargins > width) {
                rowHeights.add(lineHeight)
                rows.add(row)
                // The row start is the leftover width times the factor, so a right-aligned row
                // ends flush with the right padding.
                rowStartX.add(paddingLeft + ((width - lineWidth) * horizontalGravityFactor).toInt())
                paddingTop += lineHeight

                row = ArrayList()
                lineHeight = 0
                lineWidth = 0
            }

            lineWidth += childWidthWithMargins
            lineHeight = max(lineHeight, childHeightWithMargins)
            row.add(child)
        }

        // The last row is always pushed, even when every child is GONE, so the lists are never
        // empty.
        rowHeights.add(lineHeight)
        rows.add(row)
        rowStartX.add(paddingLeft + ((width - lineWidth) * horizontalGravityFactor).toInt())

        // This is the bottom of the content measured from the view's top, including the top
        // padding.
        val finalLineHeight = paddingTop + lineHeight

        // The offset is shared by every row, moving the whole block. For example, with a height of
        // 500, a bottom padding of 10 and a content bottom of 210, CENTER_VERTICAL gives 140 and
        // BOTTOM gives 280. The offset is negative when content overflows.
        val verticalGravityOffset: Int = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.CENTER_VERTICAL -> (height - paddingBottom - finalLineHeight) / 2
            Gravity.BOTTOM -> height - paddingBottom - finalLineHeight
            else -> 0
        }

        var posX: Int
        var posY = this.paddingTop

        val lineCount = rows.size
        for (lineNum in 0 until lineCount) {
            val rowHeight = rowHeights[lineNum]
            row = rows[lineNum]
            posX = rowStartX[lineNum]
            val rowViewCount = row.size
            for (i in 0 until rowViewCount) {
                val child = row[i]
                if (child.visibility == View.GONE) {
                    continue
                }
                val lp = child.layoutParams as LayoutParams
                // Children that fill the row height are measured again now that the row's height
                // is known. The width kept is the one the child was measured with.
                if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    val widthSpecMode: Int
                    val width: Int
                    var widthSize = lp.width
                    // A MATCH_PARENT width keeps the already measured width exactly, rather than
                    // the full row width.
                    if (widthSize == ViewGroup.LayoutParams.MATCH_PARENT) {
                        widthSize = child.measuredWidth
                        widthSpecMode = MeasureSpec.EXACTLY
                    } else if (widthSize >= 0) {
                        widthSpecMode = MeasureSpec.EXACTLY
                    } else {
                        // WRAP_CONTENT and other negative widths may shrink, but they may not grow
                        // beyond the earlier measured width.
                        widthSize = child.measuredWidth
                        widthSpecMode =  MeasureSpec.AT_MOST
                    }
                    width = MeasureSpec.makeMeasureSpec(widthSize, widthSpecMode)

                    // The child plus its vertical margins exactly fills the row's tallest height.
                    val heightSpec = MeasureSpec.makeMeasureSpec(
                        rowHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY)
                    child.measure(width, heightSpec)
                }

                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight

                val childLeft: Int
                val childTop: Int

                val gravity = lp.gravity

                // Only exact values are matched. CENTER_VERTICAL or CENTER centers the child, and
                // BOTTOM alone aligns it to the row bottom. Anything else, including the default
                // -1 or combined values like BOTTOM|LEFT, stays at the row top. For example, a row
                // 60 high with a child 20 high gives 20 when centered and 40 at the bottom.
                childTop = if (Gravity.isVertical(gravity) && (gravity == Gravity.CENTER_VERTICAL
                            || gravity == Gravity.CENTER)) {
                    (rowHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2
                } else if (gravity == Gravity.BOTTOM) {
                    rowHeight - childHeight - lp.topMargin - lp.bottomMargin
                } else {
                    0
                }

                childLeft = posX
                child.layout(childLeft + lp.leftMargin,
                        posY + lp.topMargin + childTop + verticalGravityOffset,
                        childLeft + childWidth + lp.leftMargin,
                        childHeight + posY + lp.topMargin + childTop + verticalGravityOffset)

                // Advances by the full margin box, matching the widths summed when the rows were
                // split.
                posX += childWidth + lp.leftMargin + lp.rightMargin
            }
            posY += rowHeight
        }
    }

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Line breaking compares against the width minus horizontal padding, as onLayout does.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        var width = 0
        // Starts with the vertical padding; row heights are added as each line closes.
        var height = paddingTop + paddingBottom

        var lineHeight = 0
        var lineWidth = 0

        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The final line is closed only through the last child, whether that child is visible
            // or hidden.
            val lastChild = i == childCount - 1

            if (child.visibility == View.GONE) {
                // Close the current line when the last child is hidden
                if (lastChild) {
                    width = max(width, lineWidth)
                    height += lineHeight
                }
                continue
            }

            measureChildWithMargins(
                child, widthMeasureSpec, lineWidth, heightMeasureSpec, height)
            val lp = child.layoutParams as LayoutParams

            var childWidthMeasureSpec: Int
            var childHeightMeasureSpec: Int
            // MATCH_PARENT gets exactly the inner width minus margins; for example, 300 with
            // margins 10 and 10 gives 280. WRAP_CONTENT gets the same value as a maximum, other
            // negative values get the full inner width as a maximum, and fixed sizes are exact.
            when (lp.width) {
                ViewGroup.LayoutParams.MATCH_PARENT -> {
                    val childWidthSize = widthSize - (lp.leftMargin + lp.rightMargin)
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY)
                }
                ViewGroup.LayoutParams.WRAP_CONTENT -> {
                    val childWidthSize = widthSize - (lp.leftMargin + lp.rightMargin)
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.AT_MOST)
                }
                else -> {
                    if (lp.width < 0) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                                widthSize, MeasureSpec.AT_MOST)
                    } else {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                                lp.width, MeasureSpec.EXACTLY)
                    }
                }
            }
            when {
                // A fixed height is exact. MATCH_PARENT and WRAP_CONTENT are bounded by the
                // parent's height, or unbounded when the parent is UNSPECIFIED. onLayout later
                // stretches MATCH_PARENT heights to their row.
                lp.height >= 0 -> {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                }
                heightMode != MeasureSpec.UNSPECIFIED -> {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
                }
                else -> {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                }
            }

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec)

            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            lineWidth += childWidth
            // On overflow, the previous line's width (without this child) and height are recorded,
            // and this child starts the next line. For example, with a limit of 300, widths 120,
            // 120 and 100 close a line of 240 and open one of 100. An oversized first child closes
            // an empty line of height 0.
            if (lineWidth > widthSize) {
                width = max(width, lineWidth - childWidth)
                height += lineHeight

                lineWidth = childWidth
                lineHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            } else {
                lineHeight = max(lineHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
            }
            if (lastChild) {
                width = max(width, lineWidth)
                height += lineHeight
            }
        }

        val widthMeasureSpecSize: Int
        val heightMeasureSpecSize: Int
        // Horizontal padding is added back only when the parent does not fix the width; an EXACTLY
        // width is reported as given.
        widthMeasureSpecSize = if (widthMode != MeasureSpec.EXACTLY) {
            width + paddingLeft + paddingRight
        } else {
            MeasureSpec.getSize(widthMeasureSpec)
        }

        // Without EXACTLY, the summed content height is reported, including under AT_MOST, where
        // it is not limited to the spec size.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpecSize = height
        } else {
            heightMeasureSpecSize = heightSize
        }

        setMeasuredDimension(widthMeasureSpecSize, heightMeasureSpecSize)
    }

    /**
     * Converted params keep only width and height. Margins start at zero and gravity at -1.
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return LayoutParams(p)
    }

    /**
     * The gravity value -1 means unset, which places the child at the top of its row.
     */
    class LayoutParams : ViewGroup.MarginLayoutParams {
        var gravity = -1

        constructor(width: Int, height: Int) : super(width, height)

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
            // Reads android:layout_gravity from XML, keeping -1 when the attribute is absent.
            val a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout)

            try {
                gravity = a.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity, -1)
            } finally {
                a.recycle()
            }
        }

        constructor(params: ViewGroup.LayoutParams) : super(params)
    }
}
