package co.lorbemex.android.ui.style

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IntRange
import androidx.annotation.RestrictTo
import androidx.core.graphics.ColorUtils

import co.lorbemex.android.modulemanager.common.ui.UjetStylesOptions
import co.lorbemex.android.modulemanager.entrypoints.configuration.Configuration
import co.lorbemex.android.ui.R
import co.lorbemex.android.ui.util.DesignUtil

import java.lang.ref.WeakReference
import java.util.LinkedHashMap

class UjetStyle private constructor(
    context: Context,
    private val configuration: Configuration,
    private val attrsArrayLight: TypedArray?,
    private val attrsArrayDark: TypedArray?
) {
    /**
     * The application context is kept rather than the caller's, so this long-lived cached object
     * does not hold an Activity.
     */
    private val applicationContext: Context = context.applicationContext

    /**
     * Metrics are captured once. dpToPx results, and the cache built from them, keep using this
     * density even if the display configuration changes later.
     */
    private val displayMetrics: DisplayMetrics = applicationContext.resources.displayMetrics

    /**
     * Maps a dp value to its pixel value. It grows with every distinct dp passed in and is never
     * cleared. It is not synchronized, so concurrent dpToPx calls can race on it; a race only
     * recomputes the same value.
     */
    private val cachedDimensions: MutableMap<Float, Float> = LinkedHashMap()

    /**
     * Returns the [TypedArray] of visual attributes to use on the SDK UI. Depending on whether dark
     * mode is enabled, this is the dark or light theme version of the visual attributes.
     *
     * @return the [TypedArray] of visual attributes to use on the SDK UI, dark or light depending on
     * whether dark mode is enabled.
     */
    private val ujetAttrs: TypedArray?
        get() = if (isDarkModeEnabled) attrsArrayDark else attrsArrayLight

    /**
     * Loads a [Drawable] from the given [TypedArray]. If this [Drawable] is not found the raised
     * [Resources.NotFoundException] is ignored and null is returned.
     *
     * @param ta the array to load from.
     * @param id the id of the drawable to load.
     * @return the loaded [Drawable] or null if it was not found.
     */
    private fun loadDrawable(ta: TypedArray?, id: Int): Drawable? {
        // Stays null when ta is null, or when the attribute points at a resource that cannot be
        // found.
        var ret: Drawable? = null
        // TypedArray.getDrawable returns null for an unset attribute but throws NotFoundException
        // for a missing resource. Catching it lets both cases be treated as "no drawable".
        try {
            ret = ta?.getDrawable(id)
        } catch (e: Resources.NotFoundException) {
            // No-op
        }
        // Callers must handle null for companyLogo and defaultAvatar.
        return ret
    }

    /**
     * Converts the given dps to pixels, dealing with cache.
     *
     * @param dps the dps to convert.
     * @return the number of pixels.
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun dpToPx(dps: Float): Float {
        // Check the cached dimensions
        val cached = cachedDimensions[dps]
        // A cached 0f still counts as a hit; only a missing key is computed.
        if (cached != null) {
            return cached
        }

        // Finally, calculate it
        val dimension = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dps,
            displayMetrics
        )
        // Example at density 2.0: 8f dp is stored as 16f px, and later calls with 8f return 16f
        // directly.
        cachedDimensions[dps] = dimension
        return dimension
    }

    companion object {
        private const val LIGHT_THEME = "Light"
        private const val DARK_THEME = "Dark"

        /**
         * Held weakly so the cached style, with its two TypedArrays and the application context,
         * can be collected once no caller keeps it. After collection the next getInstance builds a
         * fresh one, which also picks up a changed configuration; while it is alive, later
         * configurations passed in are ignored.
         */
        private var reference: WeakReference<UjetStyle?>? = null

        /**
         * Retrieves the id of the style to obtain for the given theme: the configured style with the
         * theme name appended, or the configured style itself when no such style exists.
         *
         * @param context the [Context] to use.
         * @param theme the type of theme to pick: light or dark.
         * @param configuration the configuration object.
         * @return the id of the style to use for the given theme.
         */
        private fun getUjetStyleId(context: Context, theme: String, configuration: Configuration): Int {
            // The configured style's full resource name, such as "pkg:style/Name", gets ".Light"
            // or ".Dark" appended, and that name is looked up as a style in the context's own
            // package.
            val ujetStyleId = configuration.ujetStyleId
            val resources = context.resources
            val colorSchemeStyle = String.format(
                "%s.%s",
                context.resources.getResourceName(ujetStyleId),
                theme
            )
            val colorSchemeStyleId = resources
                .getIdentifier(
                    colorSchemeStyle,
                    "style",
                    context.packageName
                )
            // getIdentifier returns 0 when no style of that name exists, so the base style is used
            // for that theme and light and dark may then read the same attributes.
            return if (colorSchemeStyleId != 0) colorSchemeStyleId else ujetStyleId
        }

        /**
         * Returns a wrapper member with visual attributes for the Ujet UI.
         *
         * @param context the [Context] to use.
         * @param configuration the SDK configuration object.
         * @return the [UjetStyle] to use.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @JvmStatic
        fun getInstance(context: Context, configuration: Configuration): UjetStyle {
            // Reuse the live instance when there is one. The check and the store below are not
            // synchronized, so two threads can each build an instance; the last one stored wins,
            // and both are valid.
            var sem = reference?.get()
            if (sem != null) {
                return sem
            }
            val attrsArrayLightId = getUjetStyleId(
                context,
                LIGHT_THEME,
                configuration
            )
            // Both theme arrays are read up front, so switching between light and dark later only
            // needs isDarkModeEnabled to pick one; nothing is reloaded.
            val attrsArrayLight =
                context.obtainStyledAttributes(attrsArrayLightId, R.styleable.UjetAttrs)
            val attrsArrayDarkId = getUjetStyleId(
                context,
                DARK_THEME,
                configuration
            )
            val attrsArrayDark =
                context.obtainStyledAttributes(attrsArrayDarkId, R.styleable.UjetAttrs)
            // The TypedArrays are kept for the life of the instance and never recycled here,
            // because every getter reads from them on each call.
            sem =
                UjetStyle(
                    context,
                    configuration,
                    attrsArrayLight,
                    attrsArrayDark
                )
            // Replaces any earlier reference, including one whose referent was already cleared.
            reference = WeakReference(sem)
            return sem
        }
    }

    /**
     * The color of the translucent background to use, behind, for example, a dialog span across the
     * whole screen. The user-specified color overrides [R.styleable.UjetAttrs_ujet_colorPrimary]
     * if present.
     *
     * @return the color of the translucent background to use, behind, for example, a dialog span
     * across the whole screen. The user-specified color overrides
     * [R.styleable.UjetAttrs_ujet_colorPrimary] if present.
     */
    private val colorBackground: Int
        get() = ujetAttrs!!.getColor(
            R.styleable.UjetAttrs_ujet_colorBackground,
            (colorPrimary and 0x00ffffff) + -0x78000000
        )

    /**
     * The color of the translucent background to use in dark theme, behind, for example, a dialog span
     * across the whole screen. The user-specified color overrides
     * [R.styleable.UjetAttrs_ujet_colorBackgroundDark] if present.
     *
     * @return the color of the translucent background to use, behind, for example, a dialog span
     * across the whole screen. The user-specified color overrides
     * [R.styleable.UjetAttrs_ujet_colorBackgroundDark] if present.
     */
    private val colorBackgroundDark: Int
        get() = ujetAttrs!!.getColor(
            R.styleable.UjetAttrs_ujet_colorBackgroundDark,
            DesignUtil.getColor(
                applicationContext,
                R.color.ujet_background_overlay_color_dark
            )
        )

    /**
     * The color to use for the bacground of operations' windows. The user-specified color overrides
     * [R.styleable.UjetAttrs_ujet_colorWindowBackground], if present.
     *
     * @return the color to use for the bacground of operations' windows. The user-specified color
     * overrides
     * [R.styleable.UjetAttrs_ujet_colorWindowBackground], if present.
     */
    private val colorWindowBackground: Int
        get() = ujetAttrs!!.getColor(
            R.styleable.UjetAttrs_ujet_colorWindowBackground,
            DesignUtil.getColor(applicationContext, R.color.ujet_white)
        )

    /**
     * The color to use for the bacground of operations' windows in dark theme. The user-specified color
     * overrides
     * [R.styleable.UjetAttrs_ujet_colorWindowBackgroundDark], if present.
     *
     * @return the color to use for the bacground of operations' windows. The user-specified color
     * overrides
     * [R.styleable.UjetAttrs_ujet_colorWindowBackgroundDark], if present.
     */
    private val colorWindowBackgroundDark: Int
        get() = ujetAttrs!!.getColor(
            R.styleable.UjetAttrs_ujet_colorWindowBackgroundDark,
            DesignUtil.getColor(
                applicationContext,
                R.color.ujet_picker_background_color_dark
            )
        )

    /**
     * Returns the primary custom color to apply on the UI, or the default color if none was provided when
     * dark mode is enabled.
     *
     * @param defaultValue the default color to use when none was provided.
     * @return the primary custom color to apply on the UI or the default color if none was provided
     * when dark mode is enabled.
     */
    private fun getDarkModePrimaryColor(defaultValue: Int): Int =
        attrsArrayDark!!.getColor(
            R.styleable.UjetAttrs_ujet_colorPrimary,
            DesignUtil.getColor(applicationContext, defaultValue)
        )

    /**
     * The primary color to apply on the UI.
     */
    val colorPrimary: Int
        get() = ujetAttrs!!.getColor(
            R.styleable.UjetAttrs_ujet_colorPrimary,
            getColor(R.color.ujet_primary)
        )

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun getColorPrimary(@IntRange(
        from = 0,
        to = 255) alpha: Int): Int {
        // The result is the colorBackground attribute when the theme sets one; only when it is
        // absent is colorPrimary used with its alpha replaced, e.g. alpha 0x19 on 0xFF2196F3 gives
        // 0x192196F3. Callers in this class pass 0x19 and 0xa.
        return ujetAttrs!!.getColor(
            R.styleable.UjetAttrs_ujet_colorBackground,
            ColorUtils.setAlphaComponent(colorPrimary, alpha)
        )
    }

    /**
     * The primary light color to apply on the UI.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val colorPrimaryLight: Int
        get() = ColorUtils.blendARGB(colorPrimary, Color.WHITE, 0.2f)

    /**
     * The Int is widened to Float, so dpToPx(8) and dpToPx(8f) share one cache entry.
     */
    fun dpToPx(dps: Int): Float {
        return dpToPx(dps.toFloat())
    }

    /**
     * Provides access to the default typeface, if specified or null otherwise.
     *
     * @return the default typeface, or null if it is not specified.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val typeFace: Typeface?
        get() {
            // getString returns null when the attribute is not set. In that case the method
            // returns null and no font lookup is attempted.
            val name = ujetAttrs!!.getString(R.styleable.UjetAttrs_ujet_typeFace)
                ?: return null
            // A font name is resolved on every access; the result is not cached here.
            return DesignUtil.findFont(applicationContext, name, null)
        }

    /**
     * The [Drawable] with the company logo to apply on the UI.
     */
    val companyLogo: Drawable?
        get() = loadDrawable(ujetAttrs, R.styleable.UjetAttrs_ujet_companyLogo)

    /**
     * The [Drawable] with the default user avatar
     */
    val defaultAvatar: Drawable?
        get() = loadDrawable(ujetAttrs, R.styleable.UjetAttrs_ujet_defaultAvatar)

    /**
     * The secondary color to apply on the UI.
     */
    val colorText: Int
        get() = ujetAttrs!!.getColor(
            R.styleable.UjetAttrs_ujet_colorText,
            getColor(R.color.ujet_text_secondary_light)
        )

    /**
     * The primary dark color to apply to the UI.
     */
    val colorPrimaryDark: Int
        get() = ujetAttrs!!.getColor(
            R.styleable.UjetAttrs_ujet_colorPrimaryDark,
            getColor(R.color.ujet_primary_dark)
        )

    /**
     * The color to be used for an error alert.
     */
    val colorError: Int
        get() = getColor(R.color.ujet_error)

    /**
     * The color to be used for a danger alert.
     */
    val colorDanger: Int
        get() = getColor(R.color.ujet_danger)

    /**
     * Provides access to the preferred corner radius in pixels for buttons.
     *
     * @return the preferred corner radius for buttons, in pixels.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val buttonRadius: Float
        get() = ujetAttrs!!.getDimension(
            R.styleable.UjetAttrs_ujet_buttonRadius,
            applicationContext.resources.getDimension(R.dimen.ujet_button_radius)
        )

    /**
     * Resolves the given color resource.
     *
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun getColor(@ColorRes resId: Int): Int {
        // The color is resolved against the application context, so it follows that context's
        // configuration rather than an Activity's theme overrides.
        return DesignUtil.getColor(applicationContext, resId)
    }

    /**
     * Indicates if the border around the agent icon must be removed.
     */
    val isRemoveAgentIconBorderEnabled: Boolean
        get() = configuration.isRemoveAgentIconBorderEnabled

    /**
     * Retrieves the identifier of the image resource to use for the email success icon.
     *
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val emailSuccessIcon: Int
        get() = if (isDarkModeEnabled) R.drawable.ujet_email_success_icon_dark_mode else R.drawable.ujet_email_success_icon_light_mode

    /**
     * Indicates if the Ujet UI is using a dark theme.
     *
     * @return true if using dark mode, false otherwise.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val isDarkModeEnabled: Boolean
        get() {
            // Dark mode needs both the SDK configuration flag and the system night mode. Either
            // one alone selects the light attributes and colors.
            val uiMode = applicationContext.resources.configuration.uiMode
            // Masking keeps only the night bits, because uiMode also carries the device type bits.
            val isNightMode = uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
            val isDarkModeConfigEnabled = this.configuration.isDarkModeEnabled
            // UI_MODE_NIGHT_UNDEFINED counts as light.
            return isDarkModeConfigEnabled && isNightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES
        }

    /**
     * The color to use for the background of Text elements.
     *
     * @return the color the background of Text.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val textFocusBackgroundColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_text_focus_background_dark) else getColor(
            R.color.ujet_text_focus_background
        )

    /**
     * The color for disabled text.
     *
     * @return the color for disabled text.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val disabledTextColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_text_tertiary_dark) else getColor(
            R.color.ujet_disabled_text
        )

    /**
     * The color of a disabled channel view.
     *
     * @return the color of a disabled channel view.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val disabledChannelViewColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_text_focus_background_dark) else getColor(
            R.color.ujet_disabled_background
        )

    /**
     * The color to use for text loading views.
     *
     * @return the color to use for text loading views.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val textLoadingViewColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_text_tertiary_dark) else getColor(
            R.color.ujet_disabled_text_mask
        )

    /**
     * The primary background color.
     *
     * @return the primary background color.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val primaryBackgroundColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_background_color_dark) else getColor(
            R.color.ujet_white
        )

    /**
     * The translucent overlay color drawn behind, for example, dialogs.
     *
     * @return the overlay background color.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val primaryBackgroundOverlayColor: Int
        get() = if (isDarkModeEnabled) colorBackgroundDark else colorBackground

    /**
     * The color to use for the background of dialogs.
     *
     * @return the color to use for the background of dialogs.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val dialogBackgroundColor: Int
        get() = if (isDarkModeEnabled) colorWindowBackgroundDark else colorWindowBackground

    /**
     * The primary text color.
     *
     * @return the primary text color.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val textPrimaryColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_text_primary_dark) else getColor(
            R.color.ujet_text_primary_light
        )

    /**
     * The secondary text color.
     *
     * @return the secondary text color.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val textSecondaryColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_text_secondary_dark) else getColor(
            R.color.ujet_text_secondary_light
        )

    /**
     * The tertiary text color.
     *
     * @return the tertiary text color.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val textTertiaryColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_text_tertiary_dark) else getColor(
            R.color.ujet_text_tertiary_light
        )

    /**
     * The color to use for tinting images.
     *
     * @return the color to use for tinting images.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val imageTintColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_channel_icon_color_dark) else getColor(
            R.color.ujet_text_secondary_light
        )

    /**
     * The color to use for the background of dividers.
     *
     * @return the color to use for the background of dividers.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val dividerBackgroundColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_gray) else getColor(
            R.color.ujet_gray_light
        )

    /**
     * The color to use for the main color of the external Channel icons.
     *
     * @return the color to use for the main color of the external Channel icons.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val channelIconColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_channel_icon_color_dark) else getColor(
            R.color.ujet_white
        )

    /**
     * The color to use for the border of the Channel views.
     *
     * @return the color to use for the border of the Channel views.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val channelBorderColor: Int
        get() = if (isDarkModeEnabled) getDarkModePrimaryColor(R.color.ujet_channel_border_color_dark) else colorPrimary

    /**
     * The color to use for the background of the picker.
     *
     * @return the color to use for the background of the picker.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val pickerBackgroundColor: Int
        get() = if (isDarkModeEnabled) colorWindowBackgroundDark else colorWindowBackground

    /**
     * The color to use for the separators of the picker.
     *
     * @return the color to use for the separators of the picker.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val pickerSeparatorColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_picker_separator_color_dark) else getColor(
            R.color.ujet_disabled
        )

    /**
     * The color to use for the text of the picker items outside the center.
     *
     * @return the color to use for the text of the picker items outside the center.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val pickerTextNoCenterColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_picker_disabled_color_dark) else getColor(
            R.color.ujet_disabled
        )

    /**
     * The color to use for the main text color of the picker highlighted in the center.
     *
     * @return the color to use for the main text color of the picker highlighted in the center.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val pickerTextCenterColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_picker_highlighted_color_dark) else getColor(
            R.color.ujet_text_primary_light
        )

    /**
     * The color to use for the color of unselected rating stars.
     *
     * @return the color to use for the color of unselected rating stars.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val ratingStarBackgroundColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_picker_disabled_color_dark) else getColor(
            R.color.ujet_picker_disabled_color_light
        )

    /**
     * The color to use for the main color stroke in the survey component.
     *
     * @return the color to use for the main color stroke in the survey component.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val surveyOutlineColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_survey_gray_dark) else getColor(
            R.color.ujet_survey_gray
        )

    /**
     * The color to use for the main color of the survey stars.
     *
     * @return the color to use for the main color of the survey stars.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val surveyStarColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_survey_gray_dark) else getColor(
            R.color.ujet_survey_stars_gray
        )

    /**
     * The color to use for the background of the survey Free Form input.
     *
     * @return the color to use for the background of the survey Free Form input.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val surveyFreeFormBackgroundColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_survey_free_form_gray_dark) else getColor(
            R.color.ujet_survey_free_form_gray_light
        )

    /**
     * The color to use for the title and text color of the survey component.
     *
     * @return the color to use for the title and text color of the survey component.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val surveyTitleColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_survey_gray) else getColor(
            R.color.ujet_text_secondary_light
        )

    /**
     * Indicates which alignment the quick replies should be displayed in the Chat channel.
     */
    val chatQuickReplyGravity: Int
        get() = ujetAttrs!!.getInt(
            R.styleable.UjetAttrs_ujet_chatQuickReplyButtonAlignment,
            3
        )

    /**
     * Overrides the text color of the custom header title in the Chat channel.
     */
    @ColorInt
    fun getChatCustomTitleTextColor(@ColorInt defaultValue: Int): Int {
        // Dark and light use separate attributes. When the active theme does not set its
        // attribute, the caller's defaultValue is returned unchanged.
        return if (isDarkModeEnabled) ujetAttrs!!.getColor(
            R.styleable.UjetAttrs_ujet_chatCustomHeaderTextColorDark,
            defaultValue
        ) else ujetAttrs!!.getColor(
            R.styleable.UjetAttrs_ujet_chatCustomHeaderTextColor,
            defaultValue
        )
    }

    /**
     * Overrides the text size of the custom header title in the Chat channel.
     */
    val chatCustomTitleTextSize: Float
        get() = ujetAttrs!!.getDimension(
            R.styleable.UjetAttrs_ujet_chatCustomHeaderTextSize,
            applicationContext.resources.getDimensionPixelSize(R.dimen.ujet_heading_3)
                .toFloat()
        )

    /**
     * Overrides the text style of the custom header title in the Chat channel.
     */
    val chatCustomTitleTextStyle: Int
        get() = ujetAttrs!!.getInt(
            R.styleable.UjetAttrs_ujet_chatCustomHeaderTextStyle,
            Typeface.NORMAL
        )

    /**
     * Overrides the background color of a Quick Reply button in the Chat channel.
     */
    val chatQuickReplyBackgroundColor: Int
        get() = ujetAttrs!!.getColor(
            if (isDarkModeEnabled) R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonBackgroundDark else R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonBackground,
            DesignUtil.getColor(
                applicationContext,
                R.color.ujet_chat_quick_reply_buttons_background_color
            )
        )

    /**
     * Overrides the text color of a Quick Reply button in the Chat channel.
     */
    val chatQuickReplyButtonTextColor: Int
        get() = ujetAttrs!!.getColor(
            if (isDarkModeEnabled) R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonTextDark else R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonText,
            DesignUtil.getColor(
                applicationContext,
                R.color.ujet_chat_quick_reply_buttons_text_color
            )
        )

    /**
     * Overrides the background color of a Quick Reply button in the Chat channel when it is pressed by
     * the end user.
     */
    val chatQuickReplyButtonPressedBackgroundColorPrimary: Int
        get() = ujetAttrs!!.getColor(
            if (isDarkModeEnabled) R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonPressedBackgroundDark else R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonPressedBackground,
            DesignUtil.getColor(
                applicationContext,
                R.color.ujet_chat_quick_reply_buttons_background_color
            )
        )

    /**
     * Overrides the text color of a Quick Reply button in the Chat channel when it is pressed by the end
     * user.
     */
    val chatQuickReplyButtonPressedTextColor: Int
        get() = ujetAttrs!!.getColor(
            if (isDarkModeEnabled) R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonPressedTextDark else R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonPressedText,
            DesignUtil.getColor(
                applicationContext,
                R.color.ujet_chat_quick_reply_buttons_text_color
            )
        )

    /**
     * Overrides the corner radius in pixels of a Quick Reply button displayed in the Chat channel.
     */
    val chatQuickReplyButtonCornerRadius: Int
        get() = ujetAttrs!!.getDimensionPixelSize(
            R.styleable.UjetAttrs_ujet_chatQuickReplyButtonCornerRadius,
            applicationContext.resources.getDimensionPixelSize(R.dimen.ujet_chat_quick_reply_buttons_corner_radius)
        )

    /**
     * Overrides the stroke width in pixels for the Quick Reply buttons displayed in the Chat channel.
     */
    val chatQuickReplyButtonStrokeWidth: Int
        get() = ujetAttrs!!.getDimensionPixelSize(
            R.styleable.UjetAttrs_ujet_chatQuickReplyButtonStrokeWidth,
            dpToPx(1f).toInt()
        )

    /**
     * Overrides the stroke color for the Quick Reply buttons displayed in the Chat channel.
     */
    @get:ColorInt
    val chatQuickReplyButtonStrokeColor: Int
        get() = ujetAttrs!!.getColor(
            if (isDarkModeEnabled) R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonStrokeDark else R.styleable.UjetAttrs_ujet_colorChatQuickReplyButtonStroke,
            DesignUtil.getColor(
                applicationContext,
                R.color.ujet_chat_quick_reply_buttons_stroke_color
            )
        )

    /**
     * Overrides the horizontal padding in pixels for the Quick Reply buttons displayed in the Chat
     * channel.
     */
    val chatQuickReplyHorizontalPadding: Int
        get() = ujetAttrs!!.getDimensionPixelSize(
            R.styleable.UjetAttrs_ujet_chatQuickReplyButtonHorizontalPadding,
            applicationContext.resources.getDimensionPixelSize(R.dimen.ujet_chat_quick_reply_buttons_horizontal_padding)
        )

    /**
     * Overrides the vertical padding in pixels for the Quick Reply buttons displayed in the Chat
     * channel.
     */
    val chatQuickReplyVerticalPadding: Int
        get() = ujetAttrs!!.getDimensionPixelSize(
            R.styleable.UjetAttrs_ujet_chatQuickReplyButtonVerticalPadding,
            applicationContext.resources.getDimensionPixelSize(R.dimen.ujet_chat_quick_reply_buttons_vertical_padding)
        )

    /**
     * Overrides the vertical margins in pixels for the Quick Reply buttons displayed in the Chat
     * channel.
     */
    val chatQuickReplyButtonVerticalMargins: Int
        get() = ujetAttrs!!.getDimensionPixelSize(
            R.styleable.UjetAttrs_ujet_chatQuickReplyButtonVerticalMargin,
            applicationContext.resources.getDimensionPixelSize(R.dimen.ujet_chat_quick_reply_buttons_vertical_margin)
        )

    /**
     * Overrides the typeface of the Quick Replies in the Chat channel.
     */
    val chatQuickReplyTypeFace: Typeface?
        get() {
            // Same handling as typeFace: an unset attribute gives null, so callers keep their
            // default typeface.
            val name =
                ujetAttrs!!.getString(R.styleable.UjetAttrs_ujet_chatQuickReplyButtonTypeFace)
                    ?: return null
            // The font is looked up again on each read.
            return DesignUtil.findFont(applicationContext, name, null)
        }

    /**
     * Retrieves the background color of the chat footer.
     *
     * @return the color for the background of the chat footer.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val chatFooterBackgroundColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_chat_message_background_dark) else getColor(
            R.color.ujet_chat_message_background
        )

    /**
     * Retrieves the text color of "local" messages.
     *
     * @return the color for "local" messages' text.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val localMessageTextColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_chat_local_message_text_color_dark) else getColor(
            R.color.ujet_chat_local_message_text_color
        )

    /**
     * Retrieves the text color of "remote" messages.
     *
     * @return the color for "remote" messages' text.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val remoteMessageTextColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_chat_remote_message_text_color_dark) else getColor(
            R.color.ujet_chat_remote_message_text_color
        )

    /**
     * Retrieves the color for the background of messages coming from support Human Agents in the chat
     * channel.
     *
     * @return the color for the background of messages coming from Human Agents.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val chatHumanAgentMessageBubbleColor: Int
        get() = if (isDarkModeEnabled) colorPrimary else getColorPrimary(0x19)

    /**
     * Retrieves the color for the border of the messages coming from support Human Agents.
     *
     * @return the color for the border of the messages coming from Human Agents.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val chatHumanAgentMessageBubbleBorderColor: Int
        get() = colorPrimary

    /**
     * Retrieves the color of the background of the top bubble, when local messages are grouped in the
     * Chat channel.
     *
     * @return the color of the background of the top bubble, for grouped local messages.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val chatEndUserMessageTopBubbleColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_chat_local_message_background_dark) else getColor(
            R.color.ujet_chat_local_message_background
        )

    /**
     * Retrieves the color for the background of messages coming from the Chat Virtual Agent.
     *
     * @return the color for the background of messages coming from the Chat Virtual Agent.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val chatVirtualAgentMessageBubbleColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_chat_message_background_dark) else getColor(
            R.color.ujet_white
        )

    /**
     * Retrieves the color for the border of messages coming from the Chat Virtual Agent.
     *
     * @return the color for the border of messages coming from the Chat Virtual Agent.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val chatVirtualAgentMessageBubbleBorderColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_chat_remote_virtual_agent_message_border_dark) else colorPrimary

    /**
     * Retrieves the color for the background of message choices coming from the Chat Virtual Agent.
     *
     * @return the color for the background of messages choices coming from the Chat Virtual Agent.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val chatVirtualAgentInlineButtonBackgroundColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_chat_message_background_dark) else getColorPrimary(
            0xa
        )

    /**
     * Retrieves the color for the typing indicator at the bottom of the Chat channel.
     *
     * @return the color for the typing indicator at the bottom of the Chat channel.
     * @hide
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val chatTypingIndicatorColor: Int
        get() = if (isDarkModeEnabled) getColor(R.color.ujet_white) else getColor(
            R.color.ujet_black
        )

    /**
     * Retrieves the custom style options from the SDK configuration.
     *
     */
    val customStylesOptions: UjetStylesOptions?
        get() = configuration.ujetStylesOptions
}
