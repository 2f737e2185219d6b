/*
 * Builds the app theme and hands it to Compose: AppTheme sets the status bar to the primary color,
 * then provides colors, dimensions, text sizes, typography and shapes through both the composition
 * locals and MaterialTheme. Outside any AppTheme, the locals fall back to the static defaults
 * below.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import app.statusbar.StatusBarHelper
import com.google.accompanist.systemuicontroller.rememberSystemUiController

// These hold the actual theme values.
internal val LocalAppColors = staticCompositionLocalOf { defaultColors() }
val LocalAppDimens = staticCompositionLocalOf { defaultSpacing() }
val LocalAppTypography = staticCompositionLocalOf { defaultTypography() }
val LocalAppShapes = staticCompositionLocalOf { defaultShapes() }
/**
 * Holds AppTextSizes, not dimensions: both its default and the value AppTheme provides are text
 * sizes.
 */
val LocalAppSpacing = staticCompositionLocalOf { defaultDimens() }

/**
 * Default arguments are evaluated in order, so typography and shapes are derived from appDims and
 * appColors; overriding appDims alone also changes them. Colors follow the system dark-mode
 * setting.
 */
@Composable
fun AppTheme(
    appDims: AppDims = appDims(),
    appTextSizes: AppTextSizes = appTextSizes(),
    appColors: AppColors = appColors(AppColorUtils.determinePalette(), isSystemInDarkTheme()),
    appTypography: AppTypography = AppTypographyDefaults.appTypography(appDims, appColors),
    appShapes: AppShapes = createAppShapes(appDims),
    content: @Composable () -> Unit
) {
    // Runs on every composition of AppTheme, so a new primary color repaints the status bar.
    StatusBarHelper.setStatusBarColor(
        rememberSystemUiController(),
        appColors.materialColors.primary
    )

    CompositionLocalProvider(
        *arrayOf(
            LocalAppColors provides appColors,
            LocalAppDimens provides appDims,
            LocalAppSpacing provides appTextSizes,
            LocalAppTypography provides appTypography,
            LocalAppShapes provides appShapes,
        )
    ) {
        MaterialTheme(
            colors = appColors.materialColors,
            typography = appTypography.materialTypography,
            shapes = appShapes.materialShapes,
            content = content
        )
    }
}

// Static defaults.
private fun defaultColors() = alternateColors

private fun defaultSpacing() = defaultAppDims

private fun defaultDimens() = defaultAppTextSizes

private fun defaultShapes() = createDefaultAppShapes()

private fun defaultTypography() = AppTypographyDefaults.getDefaultTypography()

/** Callers wrap their content in AppTheme2.ProvideTheme, which applies [AppTheme] with its defaults. */
object AppTheme2 {
    @Composable
    fun ProvideTheme(content: @Composable () -> Unit) = AppTheme(content = content)
}
