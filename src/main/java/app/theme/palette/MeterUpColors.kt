/*
 * Fixed ARGB colors of the MeterUp palette, used by MeterUpScheme with secondary and accent
 * swapped.
 */
package app.theme.palette

import androidx.compose.ui.graphics.Color

object MeterUpColors {
    val darkColor = Color(0xFF000025)
    val primaryColor = Color(0xFF222C6A)
    val secondaryColor = Color(0xFFC2271B)
    val tertiaryColor = Color(0XFF00053A)
    val accentColor = Color(0XFF3E5893)
}
