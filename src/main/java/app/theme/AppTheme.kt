/*
 * Exposes the theme's colors, shapes, typography, dimensions and text sizes by reading composition
 * locals. Each read returns whatever the nearest enclosing provider supplied, so every getter must
 * be called from composable code. @ReadOnlyComposable marks the getters as reads only, which lets
 * Compose skip creating a group for them.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object AppTheme {
    val colors: AppColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current

    val shapes: AppShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalAppShapes.current

    val typography: AppTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalAppTypography.current

    val dims: AppDims
        @Composable
        @ReadOnlyComposable
        get() = LocalAppDimens.current

    /**
     * textSizes reads its value from LocalAppSpacing, so a provider must supply an AppTextSizes
     * under that local.
     */
    val textSizes: AppTextSizes
        @Composable
        @ReadOnlyComposable
        get() = LocalAppSpacing.current
}
