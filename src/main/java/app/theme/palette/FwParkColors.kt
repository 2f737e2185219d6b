/*
 * Fixed ARGB colors of the FwPark palette, passed slot for slot into FwParkScheme.
 */
package app.theme.palette

import androidx.compose.ui.graphics.Color

object FwParkColors {
    val darkColor = Color(0xFF000025)
    val primaryColor = Color(0xFF25446F)
    val secondaryColor = Color(0xFF4C74A8)
    val tertiaryColor = Color(0xFF00224D)
    val accentColor = Color(0XFF7E7567)
}
