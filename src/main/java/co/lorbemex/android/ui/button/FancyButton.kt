/*
 * Keeps per-state colours in fields and rebuilds the button's background or text colour each time
 * one changes. Background, border, width and radius setters call updateBackground, and text
 * setters call updateTextColor. Unset focus or disabled colours fall back to the default ones, so
 * a plain setBackgroundColor gives the same look in every state. setIndicatorVisible swaps the
 * text for an ellipsis and back, keeping the original text in a field.
 */
package co.lorbemex.android.ui.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.TextViewCompat

/**
 * The SDK's styled button: a rounded background with an optional border, with its own background,
 * text and border colours for the normal, focused/pressed and disabled states, and a busy
 * indicator that shows "…" and ignores clicks while it is visible.
 */
class FancyButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var defaultBackgroundColor: Int = Color.TRANSPARENT
    private var focusBackgroundColor: Int? = null
    private var disabledBackgroundColor: Int? = null
    /**
     * Starts from the text colour the superclass constructor applied from attributes or theme, so
     * focus and disabled text colours fall back to it until setTextColor is called.
     */
    private var defaultTextColor: Int = currentTextColor
    private var focusTextColor: Int? = null
    private var disabledTextColor: Int? = null
    private var borderColor: Int = Color.TRANSPARENT
    private var focusBorderColor: Int? = null
    private var disabledBorderColor: Int? = null
    private var borderWidth: Int = 0
    private var radius: Int = 0
    var showingIndicator = false
    private var textBeforeIndicator: CharSequence? = null

    init {
        isAllCaps = false
        // Runs after the fields above are set, and replaces any background from XML with the state
        // list built from them.
        updateBackground()
    }

    override fun setBackgroundColor(color: Int) {
        defaultBackgroundColor = color
        updateBackground()
    }

    fun setFocusBackgroundColor(color: Int) {
        focusBackgroundColor = color
        updateBackground()
    }

    fun setDisabledBackgroundColor(color: Int) {
        disabledBackgroundColor = color
        updateBackground()
    }

    override fun setTextColor(color: Int) {
        defaultTextColor = color
        updateTextColor()
    }

    fun setFocusTextColor(color: Int) {
        focusTextColor = color
        updateTextColor()
    }

    fun setDisabledTextColor(color: Int) {
        disabledTextColor = color
        updateTextColor()
    }

    fun setBorderColor(color: Int) {
        borderColor = color
        updateBackground()
    }

    fun setFocusBorderColor(color: Int) {
        focusBorderColor = color
        updateBackground()
    }

    fun setDisabledBorderColor(color: Int) {
        disabledBorderColor = color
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

    fun setCustomTypeFace(typeface: Typeface?) {
        if (typeface != null) {
            setTypeface(typeface)
        }
    }

    fun setIconColor(color: Int, focusColor: Int) {
        // Tints the compound drawables; the disabled state reuses the normal colour.
        TextViewCompat.setCompoundDrawableTintList(this, stateColors(color, focusColor, color))
    }

    /**
     * While the indicator is visible the button shows "…" instead of its text and ignores clicks.
     */
    fun setIndicatorVisible(visible: Boolean) {
        // Returns early when the requested state already holds, so a second show doesn't overwrite
        // the saved text with the ellipsis.
        if (visible == showingIndicator) return
        showingIndicator = visible
        if (visible) {
            textBeforeIndicator = text
            text = "\u2026"
            isClickable = false
        } else {
            text = textBeforeIndicator
            isClickable = true
        }
    }

    /**
     * The first matching state set wins, so disabled comes first (a pressed disabled button keeps
     * its disabled colour) and the empty catch-all set comes last; pressed and focused share one
     * colour.
     */
    private fun stateColors(normal: Int, focused: Int, disabled: Int) = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf()
        ),
        intArrayOf(disabled, focused, focused, normal)
    )

    private fun updateTextColor() {
        super.setTextColor(
            stateColors(defaultTextColor, focusTextColor ?: defaultTextColor, disabledTextColor ?: defaultTextColor)
        )
    }

    /**
     * Radius and border width are taken as pixels.
     */
    private fun shape(fill: Int, stroke: Int) = GradientDrawable().apply {
        setColor(fill)
        cornerRadius = radius.toFloat()
        setStroke(borderWidth, stroke)
    }

    /**
     * Builds three new drawables on every call. For example, after only setFocusBackgroundColor,
     * pressed and focused use the new fill while disabled keeps the default one.
     */
    private fun updateBackground() {
        val normal = shape(defaultBackgroundColor, borderColor)
        val focused = shape(focusBackgroundColor ?: defaultBackgroundColor, focusBorderColor ?: borderColor)
        val disabled = shape(disabledBackgroundColor ?: defaultBackgroundColor, disabledBorderColor ?: borderColor)
        background = StateListDrawable().apply {
            addState(intArrayOf(-android.R.attr.state_enabled), disabled)
            addState(intArrayOf(android.R.attr.state_pressed), focused)
            addState(intArrayOf(android.R.attr.state_focused), focused)
            addState(intArrayOf(), normal)
        }
    }
}
