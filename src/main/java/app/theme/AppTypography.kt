package app.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

/**
 * Compose may skip recomposition for equal instances, so fields must never change after
 * construction.
 */
@Immutable
data class AppTypography(
    val materialTypography: Typography,

    val h7: TextStyle,
    val h8: TextStyle,

    val markerTextAppearance: TextStyle,

    val toolbar: TextStyle,

    val placeholder: TextStyle,

    val modalTitle: TextStyle,
    val modalBody: TextStyle,
)
