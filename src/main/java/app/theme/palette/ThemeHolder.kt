/*
 * Keeps one process-wide ThemeColors, built from defaultAppColorPalette on the first read of
 * appColors, so the palette must be set before that read.
 */
package app.theme.palette

import io.mitavik.core.theme.palette.AppColorPalette

object ThemeHolder {
    lateinit var defaultAppColorPalette: AppColorPalette

    /**
     * The value is built only once, so a later change to defaultAppColorPalette doesn't rebuild
     * it.
     */
    val appColors: ThemeColors by lazy {
        createAppColors()
    }

    private fun createAppColors(): ThemeColors {
        return ThemeColors(defaultAppColorPalette)
    }

    fun hasDefaultAppColorPalette() =
        ::defaultAppColorPalette.isInitialized
}
