package co.lorbemex.android.ui.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import co.lorbemex.android.modulemanager.common.ui.domain.BorderStyle
import co.lorbemex.android.modulemanager.common.ui.domain.FontStyle
import co.lorbemex.android.ui.R
import co.lorbemex.android.ui.button.FancyButton
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler

import com.google.android.material.button.MaterialButton

import java.lang.reflect.Field
import java.util.LinkedHashMap

/**
 * Helper class to retrieve related public color and static design components
 */
object StyleUtil {
    /**
     * Returned by every lookup here when a name is null or does not resolve;
     * Resources.getIdentifier also yields 0 for an unknown name, so both cases look the same to
     * callers.
     */
    const val RESOURCE_NOT_FOUND = 0
    /**
     * Keyed by name, including null, so a miss (0) is cached too and the same unknown name is
     * never looked up twice. The cache outlives any one Context and is not synchronized.
     */
    private val cachedColorResIds = LinkedHashMap<String?, Int>()
    private val cachedDrawableResIds = LinkedHashMap<String?, Int>()

    private fun getResIdByName(context: Context, name: String?, defType: String): Int {
        if (name == null) {
            return RESOURCE_NOT_FOUND
        }

        // Resolves against the context's own package, so names must exist in the app's merged
        // resources.
        return context.resources.getIdentifier(name, defType, context.packageName)
    }

    fun getColorResIdByName(context: Context, name: String?): Int {
        // The first Context to ask for a name fixes the cached id; later callers get that id
        // whatever their own package is.
        return cachedColorResIds.getOrPut(name) {
            if (name != null) {
                getResIdByName(context, name, "color")
            } else {
                RESOURCE_NOT_FOUND
            }
        }
    }

    fun getDrawableResIdByName(context: Context, name: String?): Int {
        return cachedDrawableResIds.getOrPut(name) {
            if (name != null) {
                getResIdByName(context, name, "drawable")
            } else {
                RESOURCE_NOT_FOUND
            }
        }
    }

    /**
     * Forces cursor color to specified value.
     * This is not an ideal solution. Use it just as a workaround that solves issue.
     */
    fun setCursorColor(view: EditText, @ColorRes color: Int) {
        // Every reflection step below can throw when the platform's private fields differ; any
        // failure is printed and the cursor keeps its default look.
        try {
            // get the cursor resource id
            val mCursorDrawableResField: Field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            mCursorDrawableResField.isAccessible = true
            val mCursorDrawableRes: Int = mCursorDrawableResField.getInt(view)

            // get the editor
            val mEditorField: Field = TextView::class.java.getDeclaredField("mEditor")
            mEditorField.isAccessible = true
            val mEditor: Any = mEditorField.get(view)

            // get the drawable and set a color filter
            val drawable: Drawable? = ContextCompat.getDrawable(view.context, mCursorDrawableRes)
            // SRC_IN keeps the drawable's shape and alpha and replaces its colour with the
            // requested one.
            drawable?.setColorFilter(ContextCompat.getColor(view.context, color), PorterDuff.Mode.SRC_IN)
            // The same tinted drawable fills both slots of the editor's cursor array.
            val drawables: Array<Drawable?> = arrayOf(drawable, drawable)

            // set the tinted drawables as the editor's cursor drawables
            val mCursorDrawableField: Field = mEditor.javaClass.getDeclaredField("mCursorDrawable")
            mCursorDrawableField.isAccessible = true
            mCursorDrawableField.set(mEditor, drawables)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Check whether style or border defined
     *
     * @param context       Current context
     * @param background    Background colour resId
     * @param borderRadius  Radius of corner rounding
     * @param border        The border style
     * @return true if it have style or border defined
     */
    private fun isBackgroundStyleAvailable(
        context: Context,
        @ColorRes background: Int,
        borderRadius: String?,
        border: BorderStyle?
    ): Boolean {
        // True when a background colour is set, or when a border colour exists together with a
        // positive radius or a positive border width. A border colour alone, with no radius, width
        // or background, fails the second clause. toFloat() throws on a radius string that is
        // not a number.
        return !(background == 0 && getColorResIdByName(context, border?.color) == 0)
                && !(background == 0 && !((borderRadius?.toFloat() ?: 0f) > 0)
                && !((border?.width ?: 0) > 0))
    }

    /**
     * Check whether style or border defined
     *
     * @param context       Current context
     * @param background    Background colour name to retrieve corresponding resId
     * @param borderRadius  Radius of corner rounding
     * @param border        The border style
     * @return true if it have style or border defined
     */
    fun isBackgroundStyleAvailable(
        context: Context,
        background: String?,
        borderRadius: String?,
        border: BorderStyle?
    ): Boolean {
        return isBackgroundStyleAvailable(
            context, getColorResIdByName(context, background), borderRadius, border
        )
    }

    /**
     * The maximal available padding for the message container with in the space given by border,
     * preserving minimal space for padding
     */
    fun getTextPaddingWithInBorder(
        context: Context,
        borderRadius: String?,
        border: BorderStyle?
    ): Int? {
        // Padding is only derived when a border colour resolves and a width is given; otherwise
        // null, and callers leave padding untouched.
        return if (
            (getColorResIdByName(context, border?.color) != 0) &&
            border != null &&
            border.width != null
        ) {
            // A quarter of the radius keeps text clear of the rounded corner. For example, radius
            // "8" with width 2 gives 2 + 8 / 4 = 4. A fractional radius such as "8.5" is truncated
            // to a whole number first.
            val minimumTextMarginBetweenInOut: Int = borderRadius?.let {
                it.toFloat().toInt() / 4
            } ?: 0
            border.width!! + minimumTextMarginBetweenInOut
        } else {
            null
        }
    }

    /**
     * Changes only the typeface and leaves colour and size to other spans, so it can be layered
     * with them on one text.
     */
    private class CustomTypefaceSpan(private val mTypeface: Typeface?) : MetricAffectingSpan() {
        override fun updateDrawState(drawState: TextPaint) {
            drawState.typeface = mTypeface
        }

        override fun updateMeasureState(measurePaint: TextPaint) {
            measurePaint.typeface = mTypeface
        }
    }

    /**
     * Matching ignores case and looks for the word anywhere in the string, so "BoldItalic" and
     * "italic bold" both map to BOLD_ITALIC. Null or unmatched text gives NORMAL.
     */
    private fun extractFontStyle(fontStyle: String?): Int {
        return if (fontStyle != null) {
            when {
                fontStyle.contains(FontStyle.Style.BOLD.value, true) -> {
                    if (fontStyle.contains(FontStyle.Style.ITALIC.value, true)) {
                        Typeface.BOLD_ITALIC
                    } else {
                        Typeface.BOLD
                    }
                }
                fontStyle.contains(FontStyle.Style.ITALIC.value, true) -> {
                    Typeface.ITALIC
                }
                else -> {
                    Typeface.NORMAL
                }
            }
        } else {
            Typeface.NORMAL
        }
    }

    /**
     * Converts the provided style to the style available in android and application it to given [TextView]
     *
     * @param context     Current context
     * @param fontStyle   Style name containing bold and/or italic
     * @param fontFamily  Font name to check the availability
     * @param size        Size of font to apply
     * @param colorName   Color name to retrieve corresponding resId
     */
    fun updateFontStyle(
        context: Context,
        textView: TextView,
        fontStyle: String?,
        fontFamily: String?,
        size: Int?,
        colorName: String?
    ) {
        val colorResId = getColorResIdByName(context, colorName)
        if (colorResId != RESOURCE_NOT_FOUND) {
            textView.setTextColor(ContextCompat.getColor(context, colorResId))
        }

        // A null family or an unfound font makes Typeface.create fall back to the default family
        // with the chosen style. The typeface is always replaced, even when no font style is
        // given.
        textView.typeface = Typeface.create(
            fontFamily?.let {
                DesignUtil.findFont(context, it, null)
            },
            extractFontStyle(fontStyle)
        )

        size?.let {
            // The size is read as scaled pixels, so it follows the user's font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat())
        }
    }

    /**
     * Converts the provided style to the style available in android and application it to given [TextView]
     *
     * @param fontStyle         The font style
     */
    fun updateFontStyle(
        context: Context,
        textView: TextView,
        fontStyle: FontStyle?
    ) {
        return updateFontStyle(
            context, textView,
            fontStyle?.style,
            fontStyle?.family,
            fontStyle?.size,
            fontStyle?.colorReference
        )
    }

    /**
     * Converts the provided style to the style available in android and application it to given [EditText]
     *
     * @param fontStyle         The font style
     * @param context           Current context
     */
    fun updateFontStyle(
        context: Context,
        editText: EditText,
        fontStyle: FontStyle?
    ) {
        // The hint takes the same colour as the text.
        updateFontStyle(context, editText as TextView, fontStyle)
        val resId = getColorResIdByName(context, fontStyle?.colorReference)
        if (resId != RESOURCE_NOT_FOUND) {
            editText.setHintTextColor(ContextCompat.getColor(context, resId))
        }
    }

    /**
     * Converts the provided style to the style available in android and application it to given [FancyButton]
     *
     * @param fontStyle         The font style
     * @param context           Current context
     */
    fun updateFontStyle(
        context: Context,
        fancyButton: FancyButton,
        fontStyle: FontStyle?
    ) {
        val colorResId = getColorResIdByName(context, fontStyle?.colorReference)
        if (colorResId != RESOURCE_NOT_FOUND) {
            fancyButton.setTextColor(ContextCompat.getColor(context, colorResId))
        }

        fancyButton.setCustomTypeFace(
            Typeface.create(
                fontStyle?.family?.let {
                    DesignUtil.findFont(context, it, null)
                },
                extractFontStyle(fontStyle?.style)
            )
        )

        fontStyle?.size?.let {
            fancyButton.setTextSize(it.toFloat())
        }
    }

    /**
     * Converts the provided style to the style available in android and application it to given [MaterialButton]
     *
     * @param fontStyle         The font style
     * @param context           Current context
     */
    fun updateFontStyle(
        context: Context,
        materialButton: MaterialButton,
        fontStyle: FontStyle?
    ) {
        val colorResId = getColorResIdByName(context, fontStyle?.colorReference)
        if (colorResId != RESOURCE_NOT_FOUND) {
            materialButton.setTextColor(ContextCompat.getColor(context, colorResId))
        }

        materialButton.setTypeface(
            Typeface.create(
                fontStyle?.family?.let {
                    DesignUtil.findFont(context, it, null)
                },
                extractFontStyle(fontStyle?.style)
            )
        )

        fontStyle?.size?.let {
            // The textSize setter reads the value as SP.
            materialButton.textSize = it.toFloat()
        }
    }

    /**
     * Converts the provided style to the style available in android and application it to given [MenuItem]
     *
     * @param fontStyle         The font style
     * @param context           Current context
     */
    fun updateFontStyle(
        context: Context,
        menuItem: MenuItem,
        fontStyle: FontStyle?
    ) {
        // Resolved first because the italic check below needs it before the title is built.
        val ftStyle = extractFontStyle(fontStyle?.style)
        val title = SpannableString(
            // with menuItem, it seems like we have to add some spaces at the end for italic font.
            // Otherwise, it gets cut off.
            if (listOf(Typeface.ITALIC, Typeface.BOLD_ITALIC).contains(ftStyle)) "${menuItem.title}  " else menuItem.title
        )
        // Every span covers the whole title, including any padding spaces.
        val length = title.length

        // This bypasses the name cache and looks the colour up directly each time.
        getResIdByName(context, fontStyle?.colorReference, "color").let { colorResId ->
            if (colorResId != RESOURCE_NOT_FOUND) {
                title.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, colorResId)),
                    0,
                    length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }

        Typeface.create(
            fontStyle?.family?.let {
                DesignUtil.findFont(context, it, null)
            },
            ftStyle
        ).let {
            // Flag 0 falls back to the default span behaviour.
            title.setSpan(CustomTypefaceSpan(it), 0, length, 0)
        }

        fontStyle?.size?.let {
            // AbsoluteSizeSpan is given pixels with dip = false, so the size is converted from SP
            // first.
            val sizeInPx = DesignUtil.spToPx(context, it)
            title.setSpan(AbsoluteSizeSpan(sizeInPx, false), 0, length, 0)
        }

        menuItem.title = title
    }

    /**
     * Creates a background drawable as per the style
     *
     * @param context           Current context
     * @param background        Background colour resId
     * @param borderRadius      Radius of corner rounding
     * @param border            The border style
     */
    private fun getBackgroundDrawable(
        context: Context,
        @ColorRes background: Int,
        borderRadius: String?,
        border: BorderStyle?
    ): GradientDrawable {
        val viewBackground = GradientDrawable()
        // Id 0 leaves the fill unset, so only the stroke, if any, is drawn.
        if (background != 0) {
            viewBackground.setColor(ContextCompat.getColor(context, background))
        }
        borderRadius?.let { radius ->
            viewBackground.cornerRadius = DesignUtil.dpToPx(context, radius.toFloat())
        }

        getColorResIdByName(context, border?.color).let { colorResId ->
            if (colorResId != RESOURCE_NOT_FOUND) {
                // The stroke needs both a resolved colour and a width; either alone draws nothing.
                if (border != null && border.width != null) {
                    viewBackground.setStroke(
                        DesignUtil.dpToPx(context, border.width!!.toFloat()).toInt(),
                        ContextCompat.getColor(context, colorResId)
                    )
                }
            }
        }

        return viewBackground
    }

    /**
     * Creates a background drawable as per the style, resolving the background colour by name
     */
    private fun getBackgroundDrawable(
        context: Context,
        background: String?,
        borderRadius: String?,
        border: BorderStyle?
    ): GradientDrawable {
        return getBackgroundDrawable(context, getColorResIdByName(context, background), borderRadius, border)
    }

    /**
     * Create background as per the style and application it to [View]
     *
     * @param backgroundColor   Name of the color to search in resources
     * @param radius            Radius of corner rounding
     * @param border            The border style
     */
    fun updateBackgroundStyle(
        view: View,
        backgroundColor: String?,
        radius: String?,
        border: BorderStyle?,
    ) {
        updateBackgroundStyle(view, getColorResIdByName(view.context, backgroundColor), radius, border)
    }

    /**
     * Create background as per the style and application it to [View]
     *
     * @param colorResId        Background colour resId
     * @param radius            Radius of corner rounding
     * @param border            The border style
     */
    fun updateBackgroundStyle(
        view: View,
        @ColorRes colorResId: Int,
        radius: String?,
        border: BorderStyle?,
    ) {
        // When no style applies, the existing background is kept, but the border padding below is
        // still applied on its own.
        if (isBackgroundStyleAvailable(view.context, colorResId, radius, border)) {
            view.background = getBackgroundDrawable(view.context, colorResId, radius, border)
        }

        getTextPaddingWithInBorder(view.context, radius, border)?.let {
            view.setPaddingRelative(it, it, it, it)
        }
    }

    /**
     * Create background as per the style and application it to [TextView]
     *
     * @param backgroundColor   Name of the color to search in resources
     * @param radius            Radius of corner rounding
     * @param border            The border style
     */
    fun updateBackgroundStyle(
        textView: TextView,
        backgroundColor: String?,
        radius: String?,
        border: BorderStyle?,
    ) {
        val colorResId = getColorResIdByName(textView.context, backgroundColor)
        if (isBackgroundStyleAvailable(textView.context, colorResId, radius, border)) {
            // The drawable is built from the name again; the lookup is served from the cache.
            // TextViews get fixed message padding instead of the border-derived value.
            textView.background = getBackgroundDrawable(textView.context, backgroundColor, radius, border)

            val padding = textView.context.resources
                .getDimensionPixelSize(R.dimen.ujet_chat_message_padding)

            textView.setPaddingRelative(padding, padding, padding, padding)
        }
    }

    /**
     * Create background as per the style and application it to [ImageView]
     *
     * @param backgroundColor   Name of the color to search in resources
     * @param radius            Radius of corner rounding
     * @param border            The border style
     */
    fun updateBackgroundStyle(imageView: ImageView, backgroundColor: String?, radius: String?, border: BorderStyle?) {
        val colorResId = getColorResIdByName(imageView.context, backgroundColor)
        if (isBackgroundStyleAvailable(imageView.context, colorResId, radius, border)) {
            imageView.background = getBackgroundDrawable(imageView.context, backgroundColor, radius, border)

            // Unlike the plain View overload, padding is only changed when the background was
            // replaced.
            getTextPaddingWithInBorder(imageView.context, radius, border)?.let {
                imageView.setPaddingRelative(it, it, it, it)
            }
        }
    }

    /**
     * Create background as per the style and application it to [FancyButton]
     *
     * @param backgroundColor   Name of the color to search in resources
     * @param radius            Radius of corner rounding
     * @param border            The border style
     */
    fun updateBackgroundStyle(fancyButton: FancyButton, backgroundColor: String?, radius: String?, border: BorderStyle?) {
        // Buttons style each attribute on its own rather than through isBackgroundStyleAvailable,
        // so a partial style still applies.
        getColorResIdByName(fancyButton.context, backgroundColor).let {
            if (it != RESOURCE_NOT_FOUND)
                fancyButton.setBackgroundColor(ContextCompat.getColor(fancyButton.context, it))
        }
        // The radius goes straight to the button as an integer; a fractional string throws.
        radius?.let { fancyButton.setRadius(it.toInt()) }
        border?.width?.let { fancyButton.setBorderWidth(it) }

        getColorResIdByName(fancyButton.context, border?.color).let {
            if (it != RESOURCE_NOT_FOUND)
                fancyButton.setBorderColor(ContextCompat.getColor(fancyButton.context, it))
        }
        getTextPaddingWithInBorder(fancyButton.context, radius, border)?.let {
            fancyButton.setPaddingRelative(it, it, it, it)
        }
    }

    /**
     * Create background as per the style and application it to [MaterialButton]
     *
     * @param backgroundColor   Name of the color to search in resources
     * @param radius            Radius of corner rounding
     * @param border            The border style
     */
    fun updateBackgroundStyle(materialButton: MaterialButton, backgroundColor: String?, radius: String?, border: BorderStyle?) {
        getColorResIdByName(materialButton.context, backgroundColor).let {
            if (it != RESOURCE_NOT_FOUND)
                materialButton.setBackgroundColor(ContextCompat.getColor(materialButton.context, it))
        }
        radius?.let { materialButton.cornerRadius = it.toInt() }
        // The width is passed as given, without dp conversion.
        border?.width?.let { materialButton.strokeWidth = it }

        getColorResIdByName(materialButton.context, border?.color).let {
            if (it != RESOURCE_NOT_FOUND)
                materialButton.strokeColor = ColorStateList.valueOf(ContextCompat.getColor(materialButton.context, it))
        }
        getTextPaddingWithInBorder(materialButton.context, radius, border)?.let {
            materialButton.setPaddingRelative(it, it, it, it)
        }
    }

    /**
     * Applies Border Width To DefaultStyles
     */
    fun applyBorderWidthToDefaultStyle(context: Context, colorRef: String?, width: Int?, primaryColor: Int, background: GradientDrawable?) {
        // Falls back to primaryColor when the reference is null or does not resolve.
        val color = colorRef?.let {
            val colorResId = getColorResIdByName(context, colorRef)

            if (colorResId != RESOURCE_NOT_FOUND) {
                ContextCompat.getColor(context, colorResId)
            } else {
                primaryColor
            }
        } ?: primaryColor

        // With no width the stroke is never set, even when a colour is given.
        width?.let { it ->
            background?.setStroke(it, color)
        }
    }

    /**
     * Applies the corner radius to the given background
     *
     * @param radius The radius for corner rounding, nullable
     * @param background The background to be altered
     */
    fun applyCornerRadiusToDefaultStyle(radius: String?, background: GradientDrawable?) {
        radius?.let {
            val cornerRadius = it.toFloat()
            // The value is used as raw pixels, with no dp conversion.
            background?.cornerRadius = cornerRadius
        }
    }

    /**
     * Applies default style on the provided container
     * @return true if default styles applied
     */
    fun applyDefaultStyle(context: Context, ujetStyle: UjetStyle, containerLayout: View, colorRef: String?, radius: String?, border: BorderStyle?, background: Drawable?, primaryColor: Int, margin: ViewGroup.LayoutParams?): Boolean {
        // Defaults are used only when isBackgroundStyleAvailable rejects the custom style; a
        // return of true tells the caller that happened.
        var defaultStylesApplied = false

        if (!isBackgroundStyleAvailable(context, colorRef, radius, border)) {
            defaultStylesApplied = true
            background?.let { bg ->
                containerLayout.background = bg
                // This tints the drawable object that was passed in, so the tint also shows
                // wherever else that drawable is used.
                containerLayout.background.setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        primaryColor,
                        BlendModeCompat.SRC_IN
                    )
                )
            }

            margin?.let {
                containerLayout.layoutParams = it
            }

            // Both sizes are dp, converted through the style: 10 dp of padding on every side and a
            // 32 dp minimum height.
            val defaultPaddingInDP = ujetStyle.dpToPx(10f).toInt()

            containerLayout.setPadding(
                /* left= */ defaultPaddingInDP,
                /* top= */ defaultPaddingInDP,
                /* right= */ defaultPaddingInDP,
                /* bottom= */ defaultPaddingInDP
            )

            containerLayout.minimumHeight = ujetStyle.dpToPx(32f).toInt()
            // Rounding only applies when the background is a GradientDrawable. If no background
            // was supplied, it acts on whatever background the view already had.
            applyCornerRadiusToDefaultStyle(radius, containerLayout.background as? GradientDrawable)
        }

        return defaultStylesApplied
    }

    /**
     * Applies avatar border color on provided view
     */
    fun applyAvatarBorderColor(ujetStyle: UjetStyle, colorRef: String?, view: View) {
        val colorRes = getColorResIdByName(view.context, colorRef)
        if (colorRes != RESOURCE_NOT_FOUND) {
            UjetViewStyler.applyAvatarBorderColor(
                ujetStyle,
                ContextCompat.getColor(view.context, colorRes),
                view
            )
        }
    }

    /**
     * Creates bordered and colored background from color code and color reference
     */
    fun createBorderedBackground(context: Context, @ColorInt color: Int, strokeWidth: Float, colorRef: String?, cornerRadius: Float): GradientDrawable {
        // The fill colour is always applied; only the stroke depends on the reference.
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setCornerRadius(cornerRadius)
            setColor(color)

            // The stroke is only drawn when the color reference resolves to a color resource.
            getColorResIdByName(context, colorRef).let {
                if (it != RESOURCE_NOT_FOUND)
                    // The width is truncated to whole pixels, so 1.9 draws as 1.
                    setStroke(strokeWidth.toInt(), ContextCompat.getColor(context, it))
            }
        }
    }
}
