/*
 * Fixed ARGB colors of the GoMobilePgh palette, which GoMobilePghScheme assigns to differently
 * named slots.
 */
package app.theme.palette

import androidx.compose.ui.graphics.Color

object GoMobilePghColors {
    val darkColor = Color(0xFF000025)
    val primaryColor = Color(0xFF5D6EC5)
    val secondaryColor = Color(0xFFD0112B)
    val tertiaryColor = Color(0xFF2C328C)
    val accentColor = Color(0XFF00224D)
}
