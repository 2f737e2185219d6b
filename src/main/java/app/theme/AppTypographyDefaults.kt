/*
 * Turns a color set into the app's text styles. Every app style starts from one base TextStyle
 * that carries the standard text color, and each style changes only size, weight and, for some,
 * color. getDefaultTypography feeds appTypography fixed defaults.
 */
package app.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Builds the app typography: Material's type scale colored with the standard text color, plus the
 * app's own styles.
 */
object AppTypographyDefaults {
    fun appTypography(appDims: AppDims, appColors: AppColors): AppTypography {
        // Styles made by copy keep this color unless they pass their own, as h8, toolbar, marker
        // text and placeholder do.
        val base = TextStyle(color = appColors.standardTextColor)
        return AppTypography(
            materialTypography = Typography(defaultFontFamily = androidx.compose.ui.text.font.FontFamily.Default),
            h7 = base.copy(fontSize = 18.sp, fontWeight = FontWeight.Medium),
            h8 = base.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium, color = appColors.header8Color),
            markerTextAppearance = base.copy(fontSize = 12.sp, fontWeight = FontWeight.Bold, color = appColors.markerTextColor),
            toolbar = base.copy(fontSize = 20.sp, fontWeight = FontWeight.Medium, color = appColors.headerContent),
            placeholder = base.copy(fontSize = 16.sp, color = appColors.hintTextColor),
            modalTitle = base.copy(fontSize = 20.sp, fontWeight = FontWeight.Bold),
            modalBody = base.copy(fontSize = 16.sp),
        )
    }

    /**
     * Each call builds a fresh AppTypography.
     */
    fun getDefaultTypography(): AppTypography = appTypography(defaultAppDims, alternateColors)
}
