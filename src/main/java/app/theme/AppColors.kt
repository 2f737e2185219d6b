package app.theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * The full theme color set; construction is limited to this module, so palettes are built only
 * through the functions here.
 */
data class AppColors internal constructor(
    val materialColors: Colors,

    val markerTextColor: Color,
    val standardTextColor: Color,
    val onPrimaryVariantTextColor: Color,
    val hintTextColor: Color,
    val warningTextColor: Color,

    val buttonNeutral: Color,
    val buttonInformational: Color,
    val buttonDestructive: Color,
    val header8Color: Color,
    val headerSurface: Color,
    val headerContent: Color,

    val lightWarning: Color,
    val darkWarning: Color,

    /**
     * A color for *dividers*, which are minimally thick rules lines that separate larger
     * blocks of content or containers.
     *
     * @see AppColors.surfaceDivider
     * @see AppColors.lightDivider
     */
    val divider: Color,

    /**
     * Dividers that separate content that is on a *surface*.
     *
     * @see AppColors.divider
     * @see AppColors.lightDivider
     */
    val surfaceDivider: Color,

    val lightDivider: Color,
    val textColorVariant: Color,
    val calendarSurface: Color,
    val onCalendarSurface: Color,
    val compactListItemSurface: Color,
    val onCompactListItemSurface: Color,
    val currentLocationActive: Color,
    val onSurfaceVariant: Color
) {
    /** The Material colors of this set, as ThemeColors reads them. */
    val colors: Colors get() = materialColors

    /** The neutral tone (the neutral button color). */
    val neutral: Color get() = buttonNeutral
}
