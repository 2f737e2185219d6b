package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Read-only accessors that resolve from the nearest provider; they cannot be read outside a
 * composable.
 */
object AppTheme {
    val colors: AppColors
        @Composable
        @ReadOnlyComposable
        get() = localAppColors.current

    val shapes: AppShapes
        @Composable
        @ReadOnlyComposable
        get() = localAppShapes.current

    val typography: AppTypography
        @Composable
        @ReadOnlyComposable
        get() = localAppTypography.current

    val dims: AppDims
        @Composable
        @ReadOnlyComposable
        get() = localAppDimens.current

    /**
     * Reads localAppSpacing, not a text-size local; the value must still be an AppTextSizes.
     */
    val textSizes: AppTextSizes
        @Composable
        @ReadOnlyComposable
        get() = localAppSpacing.current
}
