package app.statusbar

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

/**
 * Status bar color applier interface.
 */
@Stable
interface StatusBarColorApplier {
    /**
     * Apply status bar color.
     */
    fun applyStatusBarColor(
        color: Color,
        isLightContent: Boolean,
        transformColorForLightContent: (Color) -> Color,
    )
}
