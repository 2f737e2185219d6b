package app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

@Immutable
data class AppDims(
    // margins and paddings
    val margin_xxs: Dp,
    val margin_xs: Dp,
    val margin_sm: Dp,
    val margin_md: Dp,
    val margin_lg: Dp,
    val margin_xl: Dp,
    val margin_xxl: Dp,
    val margin_xxxl: Dp,
    val margin_4xl: Dp,

    // Sizes
    val buttonHeight: Dp,
    val buttonWidth: Dp,
    val buttonSpinner: Dp,
    val buttonInset: Dp,
    val rowHeight: Dp,
    val rowSpacing: Dp,


    // Rounding
    val standardRounding: Dp,
    val largeRounding: Dp,
    val rounding_xl: Dp,
    val callToActionButtonBorder: Dp,
    val bottomSheetNotchHeight: Dp,
    val bottomSheetNotchCornerRadius: Dp,

    val durationSelectionHeaderSpacerHeight: Dp,
)
