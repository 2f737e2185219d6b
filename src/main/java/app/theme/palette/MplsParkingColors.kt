/*
 * Fixed ARGB colors of the MplsParking palette; MplsParkingScheme moves every one except secondary
 * to another slot.
 */
package app.theme.palette

import androidx.compose.ui.graphics.Color

object MplsParkingColors {
    val darkColor = Color(0xFF008DB8)
    val primaryColor = Color(0xFF004B8D)
    val secondaryColor = Color(0XFF73F0FF)
    val tertiaryColor = Color(0xFF55BBE6)
    val accentColor = Color(0XFF00245C)
}
