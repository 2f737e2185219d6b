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

    // The Material colors under the other names components read.
    val material: Colors get() = materialColors
    val palette: Colors get() = materialColors
    val scheme: Colors get() = materialColors
    val colorScheme: Colors get() = materialColors
    val brand: Colors get() = materialColors

    // Single Material colors.
    val primary: Color get() = materialColors.primary
    val accent: Color get() = materialColors.secondary
    val background: Color get() = materialColors.background
    val onBackground: Color get() = materialColors.onBackground
    val surface: Color get() = materialColors.surface
    val onSurface: Color get() = materialColors.onSurface
    val cardBackground: Color get() = materialColors.surface
    val content: Color get() = materialColors.primary
    val textHighlight: Color get() = materialColors.primary
    val discountColor: Color get() = materialColors.primary

    // Text colors.
    val text: Color get() = standardTextColor
    val textColor: Color get() = standardTextColor
    val textPrimary: Color get() = standardTextColor
    val titleText: Color get() = standardTextColor
    val contentColor: Color get() = standardTextColor
    val textSecondary: Color get() = textColorVariant
    val secondaryText: Color get() = textColorVariant
    val warning: Color get() = warningTextColor

    // Other parts.
    val dividerColor: Color get() = divider
    val outline: Color get() = divider
    val notchColor: Color get() = divider
    val iconTint: Color get() = onSurfaceVariant
    val surfaceVariant: Color get() = compactListItemSurface
    val locationColor: Color get() = currentLocationActive
    val toolbarColor: Color get() = headerSurface
}
