/*
 * Colors an optional Window's status bar and sets light status bar icons through its insets
 * controller; with no window, both calls do nothing.
 */
package app.statusbar

import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Status bar styler backed by a [Window].
 */
class StatusBarStyler(
    private val view: View,
    private val window: Window?,
) : StatusBarColorApplier {
    private val insetsController: WindowInsetsControllerCompat? = window?.let { WindowCompat.getInsetsController(it, view) }

    override fun applyStatusBarColor(
        color: Color,
        isLightContent: Boolean,
        transformColorForLightContent: (Color) -> Color,
    ) {
        setLightStatusBars(isLightContent)
        window?.apply {
            // Because setLightStatusBars has already run, the transformed color is used only when
            // light content is requested yet the controller is missing or does not report light
            // icons; otherwise the color is applied unchanged.
            val statusBarColor = if (isLightContent && this@StatusBarStyler.insetsController?.isAppearanceLightStatusBars != true) {
                transformColorForLightContent(color)
            } else {
                color
            }

            this.statusBarColor = statusBarColor.toArgb()
        }
    }

    fun setLightStatusBars(isLightContent: Boolean) {
        insetsController?.apply {
            isAppearanceLightStatusBars = isLightContent
        }
    }
}
