package co.lorbemex.android.ui.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.TextViewCompat

/**
 * The SDK's styled button: a rounded background with an optional border, a focused/pressed
 * background colour, and a busy indicator that shows "…" and disables clicks while it is visible.
 */
class FancyButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var defaultBackgroundColor: Int = Color.TRANSPARENT
    private var focusBackgroundColor: Int = Color.TRANSPARENT
    private var borderColor: Int = Color.TRANSPARENT
    private var borderWidth: Int = 0
    private var radius: Int = 0
    private var indicatorVisible = false
    private var textBeforeIndicator: CharSequence? = null

    init {
        isAllCaps = false
        updateBackground()
    }

    override fun setBackgroundColor(color: Int) {
        defaultBackgroundColor = color
        if (focusBackgroundColor == Color.TRANSPARENT) {
            focusBackgroundColor = color
        }
        updateBackground()
    }

    fun setFocusBackgroundColor(color: Int) {
        focusBackgroundColor = color
        updateBackground()
    }

    fun setBorderColor(color: Int) {
        borderColor = color
        updateBackground()
    }

    fun setBorderWidth(width: Int) {
        borderWidth = width
        updateBackground()
    }

    fun setRadius(radius: Int) {
        this.radius = radius
        updateBackground()
    }

    fun setIconColor(color: Int, focusColor: Int) {
        TextViewCompat.setCompoundDrawableTintList(
            this, ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_focused), intArrayOf()),
                intArrayOf(focusColor, focusColor, color)
            )
        )
    }

    /**
     * While the indicator is visible the button shows "…" instead of its text and ignores clicks.
     */
    fun setIndicatorVisible(visible: Boolean) {
        if (visible == indicatorVisible) return
        indicatorVisible = visible
        if (visible) {
            textBeforeIndicator = text
            text = "\u2026"
            isClickable = false
        } else {
            text = textBeforeIndicator
            isClickable = true
        }
    }

    private fun updateBackground() {
        val normal = GradientDrawable().apply {
            setColor(defaultBackgroundColor)
            cornerRadius = radius.toFloat()
            setStroke(borderWidth, borderColor)
        }
        val focused = GradientDrawable().apply {
            setColor(focusBackgroundColor)
            cornerRadius = radius.toFloat()
            setStroke(borderWidth, borderColor)
        }
        background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), focused)
            addState(intArrayOf(android.R.attr.state_focused), focused)
            addState(intArrayOf(), normal)
        }
    }
}
