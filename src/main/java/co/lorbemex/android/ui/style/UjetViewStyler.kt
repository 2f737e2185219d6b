/*
 * Copies colors, typefaces, borders, corner radii and padding from a UjetStyle onto Android views.
 * The targets are text views, edit texts, image buttons, FancyButton, MaterialButton, Picker and
 * plain view backgrounds. Each public method reads from the style passed in and writes directly
 * onto one view, so nothing is kept between calls. Private helpers derive focus and disabled
 * shades from a base color and recolor the layers of the fragment background drawable.
 * State-dependent colors are built as ColorStateLists, where the order of state sets matters:
 * Android uses the first set that matches, so the empty catch-all set always comes last.
 */
package co.lorbemex.android.ui.style

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.ColorUtils

import co.lorbemex.android.ui.R
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.picker.Picker

import com.google.android.material.button.MaterialButton

object UjetViewStyler {

    /**
     * Keeps RGB and halves the alpha with integer division, e.g. 0xFF3366CC becomes alpha 255 / 2
     * = 127, giving 0x7F3366CC.
     */
    private fun getDisabledColor(color: Int): Int {
        return ColorUtils.setAlphaComponent(color, Color.alpha(color) / 2)
    }

    /**
     * Opaque black cannot be darkened, so its alpha is halved instead (0xFF000000 becomes
     * 0x7F000000). Any other color loses 25 per channel, clamped at 0, with alpha kept: 0xFF3366CC
     * becomes channels 26, 77, 179. A near-black color such as 0xFF101010 clamps to 0xFF000000.
     */
    private fun getFocusColor(color: Int): Int {
        return if (ColorUtils.setAlphaComponent(color, 255) == Color.BLACK) {
            ColorUtils.setAlphaComponent(color, (Color.alpha(color) * 0.5f).toInt())
        } else {
            Color.argb(
                Color.alpha(color),
                Math.max(0, Color.red(color) - 25),
                Math.max(0, Color.green(color) - 25),
                Math.max(0, Color.blue(color) - 25)
            )
        }
    }

    @JvmStatic
    fun overrideTypeface(ujetStyle: UjetStyle, textView: TextView) {
        // Passing the current typeface's style keeps bold or italic while swapping the family.
        // With no typeface set, the family is applied with no style argument.
        if (textView.typeface != null) {
            textView.setTypeface(ujetStyle.typeFace, textView.typeface!!.style)
        } else {
            textView.setTypeface(ujetStyle.typeFace)
        }
    }

    /**
     * Only ShapeDrawable, GradientDrawable and ColorDrawable are recolored; any other drawable
     * type is left unchanged without error.
     */
    private fun setColor(drawable: Drawable, color: Int) {
        if (drawable is ShapeDrawable) {
            drawable.paint.color = color
        } else if (drawable is GradientDrawable) {
            drawable.setColor(color)
        } else if (drawable is ColorDrawable) {
            drawable.color = color
        }
    }

    /**
     * Derives focus and disabled variants for both the background and the text from the two base
     * colors. The border is removed, and buttonRadius is truncated to Int.
     */
    private fun styleButton(style: UjetStyle, button: FancyButton, backgroundColor: Int, textColor: Int) {
        button.setBackgroundColor(backgroundColor)
        button.setFocusBackgroundColor(getFocusColor(backgroundColor))
        button.setDisabledBackgroundColor(getDisabledColor(backgroundColor))
        button.setTextColor(textColor)
        button.setFocusTextColor(getFocusColor(textColor))
        button.setDisabledTextColor(getDisabledColor(textColor))
        button.setBorderWidth(0)
        button.setRadius(style.buttonRadius.toInt())
        button.setCustomTypeFace(style.typeFace)
    }

    @JvmStatic
    fun styleButtonIconColor(ujetStyle: UjetStyle, button: FancyButton) {
        // The icon takes the primary color normally and the darkened focus shade when focused.
        button.setIconColor(ujetStyle.colorPrimary, getFocusColor(ujetStyle.colorPrimary))
    }

    @JvmStatic
    fun styleDialogBackground(ujetStyle: UjetStyle, view: View) {
        view.setBackgroundColor(ujetStyle.dialogBackgroundColor)
    }

    @JvmStatic
    fun styleFlatButton(ujetStyle: UjetStyle, button: FancyButton) {
        // Normal and focus backgrounds are the same, so only the text color changes on focus; no
        // disabled background is set here.
        button.setBackgroundColor(ujetStyle.primaryBackgroundColor)
        button.setFocusBackgroundColor(ujetStyle.primaryBackgroundColor)

        button.setTextColor(ujetStyle.colorPrimary)
        button.setFocusTextColor(getFocusColor(ujetStyle.colorPrimary))
        button.setDisabledTextColor(getDisabledColor(ujetStyle.colorPrimary))
        button.setBorderWidth(0)
        button.setRadius(ujetStyle.buttonRadius.toInt())
    }

    @JvmStatic
    fun styleFragmentBackground(ujetStyle: UjetStyle, view: View) {
        // The drawable is loaded fresh on each call, and the view is left untouched if the
        // resource resolves to null.
        var drawable = ContextCompat.getDrawable(view.context, R.drawable.ujet_fragment_background)
            ?: return

        // With two or more layers, layer 0 gets the overlay color and layer 1 the picker
        // background; any further layers keep their colors. A single layer gets only the overlay
        // color, and zero layers get nothing.
        if (drawable is LayerDrawable) {
            if (drawable.numberOfLayers > 1) {
                setColor(drawable.getDrawable(0), ujetStyle.primaryBackgroundOverlayColor)
                setColor(drawable.getDrawable(1), ujetStyle.pickerBackgroundColor)
            } else if (drawable.numberOfLayers > 0) {
                setColor(drawable.getDrawable(0), ujetStyle.primaryBackgroundOverlayColor)
            }
        } else {
            setColor(drawable, ujetStyle.primaryBackgroundOverlayColor)
        }

        // Keep the view's padding when replacing its background
        val paddingLeft = view.paddingLeft
        val paddingRight = view.paddingRight
        val paddingBottom = view.paddingBottom
        val paddingTop = view.paddingTop
        // The padding values must be read before this assignment, because replacing the background
        // can change the view's padding.
        view.background = drawable
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    @JvmStatic
    fun styleInvertedButton(ujetStyle: UjetStyle, button: FancyButton) {
        button.setBackgroundColor(ujetStyle.primaryBackgroundColor)
        // On focus, the background and text colors swap: the background becomes the primary color
        // and the text becomes the background color.
        button.setFocusBackgroundColor(ujetStyle.colorPrimary)

        button.setTextColor(ujetStyle.colorPrimary)
        button.setFocusTextColor(ujetStyle.primaryBackgroundColor)
        button.setDisabledTextColor(getDisabledColor(ujetStyle.colorPrimary))
        button.setRadius(ujetStyle.buttonRadius.toInt())
        // The 2 dp border is converted to pixels and truncated to Int.
        button.setBorderWidth(ujetStyle.dpToPx(2f).toInt())
        button.setBorderColor(ujetStyle.colorPrimary)
        button.setFocusBorderColor(ujetStyle.colorPrimary)
        button.setDisabledBorderColor(getDisabledColor(ujetStyle.colorPrimary))
    }

    @JvmStatic
    fun stylePickerView(ujetStyle: UjetStyle, pickerView: Picker) {
        pickerView.setColorTextCenter(ujetStyle.pickerTextCenterColor)
        pickerView.setColorTextNoCenter(ujetStyle.pickerTextNoCenterColor)
        pickerView.setSeparatorColor(ujetStyle.pickerSeparatorColor)
        pickerView.setTypeFace(ujetStyle.typeFace)
    }

    @JvmStatic
    fun stylePrimaryButton(ujetStyle: UjetStyle, button: FancyButton) {
        // White text on the primary color; the focus and disabled shades come from styleButton.
        styleButton(ujetStyle, button, ujetStyle.colorPrimary, ujetStyle.getColor(R.color.ujet_white))
    }

    @JvmStatic
    fun stylePrimaryText(ujetStyle: UjetStyle, textView: TextView) {
        textView.setTextColor(ujetStyle.textPrimaryColor)
    }

    @JvmStatic
    fun styleSecondaryEditText(ujetStyle: UjetStyle, editText: EditText) {
        editText.setTextColor(ujetStyle.textSecondaryColor)
        editText.setHintTextColor(ujetStyle.pickerTextNoCenterColor)
        // valueOf builds a single-color list, so the edit text background tint is the primary
        // color in every state.
        val focusColors = ColorStateList.valueOf(ujetStyle.colorPrimary)
        editText.backgroundTintList = focusColors
    }

    @JvmStatic
    fun styleSecondaryText(ujetStyle: UjetStyle, textView: TextView) {
        textView.setTextColor(ujetStyle.textSecondaryColor)
    }

    fun applyAvatarBackgroundColor(ujetStyle: UjetStyle, view: View) {
        // With border removal enabled, the color is fully transparent, which hides the background
        // through the SRC_IN filter below.
        val repliesBackgroundColor =
            if (ujetStyle.isRemoveAgentIconBorderEnabled) Color.argb(0, 0, 0, 0) else Color.WHITE
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with the filter color.
        // The view must already have a background.
        view.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            repliesBackgroundColor,
            BlendModeCompat.SRC_IN
        )
    }

    fun applyAvatarBorderColor(ujetStyle: UjetStyle, @ColorInt color: Int, view: View) {
        // Same switch as the avatar background, but the visible color comes from the caller.
        val repliesBorderColor =
            if (ujetStyle.isRemoveAgentIconBorderEnabled) Color.argb(0, 0, 0, 0) else color
        view.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            repliesBorderColor,
            BlendModeCompat.SRC_IN
        )
    }

    fun styleChatButton(ujetStyle: UjetStyle, button: ImageView, enabled: Boolean) {
        // When enabled is false, the image tint list is not touched, but the background color
        // below is still set.
        if (enabled) {
            // The disabled set comes first. The empty set matches every state, so it must be last
            // or the disabled color would never apply.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf()
            )

            val colors = intArrayOf(
                ColorUtils.setAlphaComponent(ujetStyle.imageTintColor, 76),
                ujetStyle.imageTintColor
            )
            button.imageTintList = ColorStateList(states, colors)
        }

        button.setBackgroundColor(ujetStyle.chatFooterBackgroundColor)
    }

    fun styleChatCustomTitleText(ujetStyle: UjetStyle, textView: TextView) {
        // The color comes from getChatCustomTitleTextColor, with textPrimaryColor passed as its
        // argument.
        textView.setTextColor(ujetStyle.getChatCustomTitleTextColor(ujetStyle.textPrimaryColor))

        val style = ujetStyle.chatCustomTitleTextStyle
        val chatCustomTitleTextSize = ujetStyle.chatCustomTitleTextSize

        textView.setTypeface(ujetStyle.typeFace, style)
        // The style's size is applied as raw pixels, not scaled units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatCustomTitleTextSize)
    }

    fun styleChatQuickReplyIndividualButton(
        ujetStyle: UjetStyle,
        marginTop: Int,
        button: MaterialButton
    ) {
        // The button's parent must be a LinearLayout and its layoutParams must be
        // LinearLayout.LayoutParams; otherwise these casts throw ClassCastException.
        val btnLayout = button.parent as LinearLayout
        btnLayout.gravity = ujetStyle.chatQuickReplyGravity
        button.setTypeface(ujetStyle.chatQuickReplyTypeFace)
        // Pressed text uses the pressed color and every other state uses the normal text color, in
        // that order.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )
        val color = intArrayOf(
            ujetStyle.chatQuickReplyButtonPressedTextColor,
            ujetStyle.chatQuickReplyButtonTextColor
        )

        button.setTextColor(ColorStateList(states, color))

        button.setBackgroundColor(ujetStyle.chatQuickReplyBackgroundColor)

        // Both entries are the same color, so the stroke looks the same pressed or not.
        val colors = intArrayOf(
            ujetStyle.chatQuickReplyButtonStrokeColor,
            ujetStyle.chatQuickReplyButtonStrokeColor
        )

        button.strokeWidth = ujetStyle.chatQuickReplyButtonStrokeWidth
        button.cornerRadius = ujetStyle.chatQuickReplyButtonCornerRadius

        // Only whether marginTop is positive matters. The top margin applied is the style's
        // vertical margin, and the other three margins are set to 0.
        if (marginTop > 0) {
            (button.layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                ujetStyle.chatQuickReplyButtonVerticalMargins,
                0,
                0
            )
        }

        button.strokeColor = ColorStateList(states, colors)
        // The ripple shown on press uses the style's pressed background color.
        button.rippleColor =
            ColorStateList.valueOf(ujetStyle.chatQuickReplyButtonPressedBackgroundColorPrimary)

        val horizontalPadding: Int = ujetStyle.chatQuickReplyHorizontalPadding
        val verticalPadding: Int = ujetStyle.chatQuickReplyVerticalPadding

        // Horizontal padding goes on the left and right, and vertical padding on the top and
        // bottom.
        button.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
    }

    fun styleDangerButton(ujetStyle: UjetStyle, button: MaterialButton) {
        button.setTypeface(ujetStyle.typeFace)

        // The order is disabled, then pressed, then the catch-all, matching the color arrays below
        // entry by entry.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )

        // Text is white in all three states.
        val color = intArrayOf(
            ujetStyle.getColor(R.color.ujet_white),
            ujetStyle.getColor(R.color.ujet_white),
            ujetStyle.getColor(R.color.ujet_white)
        )

        button.setTextColor(ColorStateList(states, color))

        button.setBackgroundColor(ujetStyle.getColor(R.color.ujet_danger))

        // The stroke uses the danger color when disabled or in the default state, and the danger
        // color at alpha 76 when pressed.
        val colors = intArrayOf(
            ujetStyle.getColor(R.color.ujet_danger),
            ColorUtils.setAlphaComponent(ujetStyle.getColor(R.color.ujet_danger), 76),
            ujetStyle.getColor(R.color.ujet_danger)
        )

        button.strokeColor = ColorStateList(states, colors)
        // The ripple and icon tint are white in every state.
        button.rippleColor =
            ColorStateList.valueOf(ujetStyle.getColor(R.color.ujet_white))
        button.iconTint = ColorStateList.valueOf(ujetStyle.getColor(R.color.ujet_white))
    }

    fun styleFragmentBottomBackground(ujetStyle: UjetStyle, view: View) {
        // Replaces any existing background with a new plain color drawable.
        view.background = ColorDrawable(ujetStyle.primaryBackgroundOverlayColor)
    }

    fun styleLocalChatLinkText(ujetStyle: UjetStyle, textView: TextView) {
        // Sets only the link color; the text color is set by styleLocalChatText.
        textView.setLinkTextColor(ujetStyle.localMessageTextColor)
    }

    fun styleLocalChatText(ujetStyle: UjetStyle, textView: TextView) {
        textView.setTextColor(ujetStyle.localMessageTextColor)
        textView.setTypeface(ujetStyle.typeFace)
    }

    /**
     * Same as styleSecondaryEditText, except the text uses the primary text color.
     */
    fun stylePrimaryEditText(ujetStyle: UjetStyle, editText: EditText) {
        editText.setTextColor(ujetStyle.textPrimaryColor)
        editText.setHintTextColor(ujetStyle.pickerTextNoCenterColor)
        val focusColors = ColorStateList.valueOf(ujetStyle.colorPrimary)

        editText.backgroundTintList = focusColors
    }

    fun styleRemoteChatLinkText(ujetStyle: UjetStyle, textView: TextView) {
        textView.setLinkTextColor(ujetStyle.remoteMessageTextColor)
    }

    fun styleRemoteChatText(ujetStyle: UjetStyle, textView: TextView) {
        textView.setTextColor(ujetStyle.remoteMessageTextColor)
        textView.setTypeface(ujetStyle.typeFace)
    }

    fun styleSecondaryButton(ujetStyle: UjetStyle, button: MaterialButton) {
        button.setTypeface(ujetStyle.typeFace)

        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )

        // Disabled text uses disabledTextColor; pressed and default text both use the primary text
        // color.
        val color = intArrayOf(
            ujetStyle.disabledTextColor,
            ujetStyle.textPrimaryColor,
            ujetStyle.textPrimaryColor
        )

        button.setTextColor(ColorStateList(states, color))

        button.setBackgroundColor(ujetStyle.primaryBackgroundColor)

        // The stroke and icon share this list: the value from getColorPrimary(76) when disabled,
        // and colorPrimaryLight when pressed or in the default state.
        val colors = intArrayOf(
            ujetStyle.getColorPrimary(76),
            ujetStyle.colorPrimaryLight,
            ujetStyle.colorPrimaryLight
        )

        button.strokeColor = ColorStateList(states, colors)
        // The ripple is always the primary color.
        button.rippleColor = ColorStateList.valueOf(ujetStyle.colorPrimary)
        button.iconTint = ColorStateList(states, colors)
    }

    fun styleSecondaryLinkText(ujetStyle: UjetStyle, textView: TextView) {
        textView.setLinkTextColor(ujetStyle.textSecondaryColor)
    }

    fun styleSurveyTitleText(ujetStyle: UjetStyle, textView: TextView) {
        textView.setTextColor(ujetStyle.surveyTitleColor)
    }

    /**
     * Unlike the primary and secondary edit text styles, this leaves the background tint
     * unchanged.
     */
    fun styleTertiaryEditText(ujetStyle: UjetStyle, editText: EditText) {
        editText.setTextColor(ujetStyle.textTertiaryColor)
        editText.setHintTextColor(ujetStyle.pickerTextNoCenterColor)
    }

    fun styleTertiaryText(ujetStyle: UjetStyle, textView: TextView) {
        textView.setTextColor(ujetStyle.textTertiaryColor)
    }

    /**
     * The caller's defaultColor is used unless dark mode is enabled, in which case the style's
     * secondary text color is used.
     */
    fun styleSecondaryText(ujetStyle: UjetStyle, textView: TextView, defaultColor: Int) {
        textView.setTextColor(
            if (ujetStyle.isDarkModeEnabled) ujetStyle.textSecondaryColor else defaultColor
        )
    }

    /**
     * This MaterialButton overload differs from the FancyButton one. When pressed it shows white
     * text on a colorPrimary fill; otherwise it shows primary text on the virtual agent inline
     * button background.
     */
    fun stylePrimaryButton(ujetStyle: UjetStyle, button: MaterialButton) {
        button.setTypeface(ujetStyle.typeFace)
        // The stroke is the primary color in every state.
        button.strokeColor = ColorStateList.valueOf(ujetStyle.colorPrimary)

        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )

        val color = intArrayOf(
            ujetStyle.getColor(R.color.ujet_white),
            ujetStyle.textPrimaryColor
        )

        button.setTextColor(ColorStateList(states, color))

        val fillColors = intArrayOf(
            ujetStyle.colorPrimary,
            ujetStyle.chatVirtualAgentInlineButtonBackgroundColor
        )

        // The fill list uses the same pressed-then-default state order as the text colors.
        button.backgroundTintList = ColorStateList(states, fillColors)
        button.rippleColor = ColorStateList.valueOf(ujetStyle.colorPrimary)
    }
}
