/*
 * Holds the app's text styles: Material's Typography plus extra named styles, with read-only
 * aliases so components can fetch the same style under several names.
 */
package app.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

/**
 * The aliases below are getters without backing fields, so they are left out of equals, hashCode
 * and copy, and they always reflect the current constructor values.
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
) {
    // Material's type scale under the other names components read.
    val material: Typography get() = materialTypography
    val styles: Typography get() = materialTypography
    val textStyles: Typography get() = materialTypography

    // Single styles.
    val body1: TextStyle get() = materialTypography.body1
    val body2: TextStyle get() = materialTypography.body2
    val subtitle1: TextStyle get() = materialTypography.subtitle1
    val subtitle2: TextStyle get() = materialTypography.subtitle2
    val h6: TextStyle get() = materialTypography.h6
    /**
     * textStyle resolves to Material's caption style.
     */
    val textStyle: TextStyle get() = materialTypography.caption
    val hint: TextStyle get() = placeholder
    val title: TextStyle get() = modalTitle
    val titleStyle: TextStyle get() = modalTitle
    val body: TextStyle get() = modalBody
    val bodyStyle: TextStyle get() = modalBody
}
