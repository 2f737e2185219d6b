/*
 * Fixed ARGB colors of the ParkColumbus palette, passed slot for slot into ParkColumbusScheme.
 */
package app.theme.palette

import androidx.compose.ui.graphics.Color

object ParkColumbusColors {
    val secondaryColor = Color(0xFFE5F5E4)
    val primaryColor = Color(0xFF01539B)
    val accentColor = Color(0XFFE21B23)
    val tertiaryColor = Color(0xFF000538)
    val darkColor = Color(0XFFFF5C4C)
}
