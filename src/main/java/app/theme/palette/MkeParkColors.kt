/*
 * Fixed ARGB colors of the MkePark palette, four of which MkeParkScheme moves to other slots.
 */
package app.theme.palette

import androidx.compose.ui.graphics.Color

object MkeParkColors {
    val darkColor = Color(0xFF000025)
    val primaryColor = Color(0xFF007DB7)
    val secondaryColor = Color(0XFF000538)
    val tertiaryColor = Color(0xFF3F5891)
    val accentColor = Color(0XFF233F90)
}
