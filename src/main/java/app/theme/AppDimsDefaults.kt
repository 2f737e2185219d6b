/*
 * Builds the single default dimension set, a margin scale running from 4 to 96 dp plus fixed
 * button, row and rounding sizes, and exposes it through a composable accessor.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

val defaultAppDims = AppDims(
    margin_xxs = 4.dp,
    margin_xs = 8.dp,
    margin_sm = 12.dp,
    margin_md = 16.dp,
    margin_lg = 24.dp,
    margin_xl = 32.dp,
    margin_xxl = 48.dp,
    margin_xxxl = 64.dp,
    margin_4xl = 96.dp,

    buttonHeight = 54.dp,
    buttonWidth = 48.dp,
    buttonSpinner = 28.dp,
    buttonInset = 6.dp,

    rowHeight = 56.dp,
    rowSpacing = 8.dp,

    standardRounding = 6.dp,
    largeRounding = 8.dp,
    rounding_xl = 16.dp,
    callToActionButtonBorder = 2.dp,
    bottomSheetNotchHeight = 14.dp,
    bottomSheetNotchCornerRadius = 2.dp,

    durationSelectionHeaderSpacerHeight = 1.dp,
)

/**
 * appDims returns the same defaultAppDims instance on every call and never reads a composition
 * local, so a provided override reaches only AppTheme.dims, not callers of this function.
 */
@Composable
fun appDims(): AppDims {
    return defaultAppDims
}
