package app.statusbar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import com.google.accompanist.systemuicontroller.SystemUiController

/**
 * Colors the status bar through the system UI controller; dark icons are used on light colors.
 */
object StatusBarHelper {
    fun setStatusBarColor(systemUiController: SystemUiController, color: Color) {
        systemUiController.setStatusBarColor(color = color, darkIcons = color.luminance() > 0.5f)
    }
}
