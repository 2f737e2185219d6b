/*
 * Four fixed ARGB colors for ParkBoston, with no darkColor, read by ParkBostonScheme.
 */
package app.theme.palette

import androidx.compose.ui.graphics.Color

object ParkBostonColors {
    val primaryColor = Color(0xFF091F2F)
    val tertiaryColor = Color(0xFF000006)
    val accentColor = Color(0XFF374879)
    val secondaryColor = Color(0XFF4C74A8)
}
