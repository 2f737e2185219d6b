/*
 * Groups two text line heights in sp; lineHeight forwards to captionHeight.
 */
package app.theme

import androidx.compose.ui.unit.TextUnit

data class AppTextSizes(
    val captionHeight: TextUnit,
    val body2Height: TextUnit
) {
    val lineHeight: TextUnit get() = captionHeight
}
