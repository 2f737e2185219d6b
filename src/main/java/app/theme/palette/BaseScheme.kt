package app.theme.palette

import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/**
 * A brand palette: five brand colors, from which the whole AppColors set is built (the neutral
 * greys, warnings and dividers are shared by every brand).
 */
open class BaseScheme(
    val primaryColor: Color,
    val secondaryColor: Color,
    val accentColor: Color,
    val darkColor: Color,
    val tertiaryColor: Color,
) {
    fun colors(): AppColors = AppColors(
        materialColors = lightColors(
            primary = primaryColor,
            primaryVariant = darkColor,
            secondary = secondaryColor,
            secondaryVariant = tertiaryColor,
        ),
        markerTextColor = Color.White,
        standardTextColor = Color(0xFF212121),
        onPrimaryVariantTextColor = Color.White,
        hintTextColor = Color(0xFF777777),
        warningTextColor = Color(0xFFBD5200),
        buttonNeutral = Color(0xFF616161),
        buttonInformational = secondaryColor,
        buttonDestructive = Color(0xFFDF3232),
        header8Color = darkColor,
        headerSurface = primaryColor,
        headerContent = Color.White,
        lightWarning = Color(0xFFFFF8E1),
        darkWarning = Color(0xFFBD5200),
        divider = Color(0xFFDDDDDD),
        surfaceDivider = Color(0xFFDDDDDD),
        lightDivider = Color(0x33D8D8D8),
        textColorVariant = Color(0xFF434749),
        calendarSurface = Color.White,
        onCalendarSurface = Color(0xFF212121),
        compactListItemSurface = Color(0xFFF5F5F5),
        onCompactListItemSurface = Color(0xFF212121),
        currentLocationActive = accentColor,
        onSurfaceVariant = Color(0xFF616161),
    )

    /** The scheme's full color set (ThemeColors builds one per palette). */
    fun build(): AppColors = colors()
}
