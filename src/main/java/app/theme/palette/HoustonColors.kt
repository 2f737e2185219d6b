/*
 * Fixed ARGB colors of the Houston palette, most of which HoustonScheme assigns to differently
 * named slots.
 */
package app.theme.palette

import androidx.compose.ui.graphics.Color

object HoustonColors {
    val darkColor = Color(0xFF2152BA)
    val primaryColor = Color(0xFF054F7D)
    val secondaryColor = Color(0xFFC49100)
    val tertiaryColor = Color(0XFF002548)
    val accentColor = Color(0XFF4379A3)
}
