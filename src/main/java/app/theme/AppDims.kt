/*
 * Holds the app's spacing, component-size and corner-rounding values in Dp as one immutable value.
 * Its parameters form a base scale. Each getter in the body returns exactly one base field with no
 * arithmetic, so changing a base value moves every alias mapped to it. defaultAppDims supplies one
 * full set of values, and composables reach the current set through AppTheme.dims.
 */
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
) {
    // The margins under the other names components read, smallest first.
    val spacingNarrow: Dp get() = margin_xxs
    val textSpacing: Dp get() = margin_xxs
    val spacerHeight: Dp get() = margin_xxs
    /**
     * notchHeight follows margin_xxs (4 dp by default), not bottomSheetNotchHeight (14 dp), so the
     * two notch heights change independently.
     */
    val notchHeight: Dp get() = margin_xxs
    val small: Dp get() = margin_xs
    val smallSpacing: Dp get() = margin_xs
    val spacingSmall: Dp get() = margin_xs
    /**
     * spacing8 tracks margin_xs, so it equals 8 dp only while margin_xs keeps its default; the
     * name does not fix the value.
     */
    val spacing8: Dp get() = margin_xs
    val paddingSmall: Dp get() = margin_xs
    val itemSpacing: Dp get() = margin_xs
    val messageSpacing: Dp get() = margin_xs
    val iconPadding: Dp get() = margin_xs
    val iconTextSpacing: Dp get() = margin_xs
    val trailingSpacing: Dp get() = margin_xs
    val cellPadding: Dp get() = margin_xs
    val verticalPadding: Dp get() = margin_xs
    val listVerticalPadding: Dp get() = margin_xs
    val buttonVerticalPadding: Dp get() = margin_xs
    val vertical: Dp get() = margin_xs
    val itemPadding: Dp get() = margin_sm
    val verticalSpacing: Dp get() = margin_sm
    val rowPadding: Dp get() = margin_sm
    val medium: Dp get() = margin_md
    val spacing: Dp get() = margin_md
    val spacingMedium: Dp get() = margin_md
    val padding: Dp get() = margin_md
    val paddingMedium: Dp get() = margin_md
    val defaultPadding: Dp get() = margin_md
    val contentPadding: Dp get() = margin_md
    val contentSpacing: Dp get() = margin_md
    val screenPadding: Dp get() = margin_md
    val horizontal: Dp get() = margin_md
    val horizontalPadding: Dp get() = margin_md
    val listHorizontalPadding: Dp get() = margin_md
    val paddingStart: Dp get() = margin_md
    val paddingEnd: Dp get() = margin_md
    val paddingTop: Dp get() = margin_md
    val titlePadding: Dp get() = margin_md
    val textEndPadding: Dp get() = margin_md
    val sectionPadding: Dp get() = margin_md
    val buttonPadding: Dp get() = margin_md
    val spacingWide: Dp get() = margin_md
    val endSpacing: Dp get() = margin_md
    /**
     * Every alias from here to iconSize resolves to margin_lg, which is 24 dp in the defaults.
     */
    val l: Dp get() = margin_lg
    val large: Dp get() = margin_lg
    val spacingL: Dp get() = margin_lg
    val spacingLarge: Dp get() = margin_lg
    val sectionSpacing: Dp get() = margin_lg
    val contentTopPadding: Dp get() = margin_lg
    /**
     * iconSize is tied to margin_lg, so changing the large margin also resizes every icon that
     * reads iconSize.
     */
    val iconSize: Dp get() = margin_lg
    val spacingXLarge: Dp get() = margin_xl
    /**
     * Together with notchHeight, this gives a 32 × 4 dp notch with the default values.
     */
    val notchWidth: Dp get() = margin_xl

    // Sizes and roundings.
    val buttonMinWidth: Dp get() = buttonWidth
    /**
     * Each getter below re-reads its base field on every access, so a copy() with new base values
     * updates these aliases as well.
     */
    val progressIndicatorSize: Dp get() = buttonSpinner
    val borderWidth: Dp get() = callToActionButtonBorder
    val cornerRadius: Dp get() = largeRounding
    val cornerRadiusSmall: Dp get() = standardRounding
    val headerHeight: Dp get() = bottomSheetNotchHeight
    val notchRadius: Dp get() = bottomSheetNotchCornerRadius
    /**
     * dividerHeight is durationSelectionHeaderSpacerHeight, 1 dp by default.
     */
    val dividerHeight: Dp get() = durationSelectionHeaderSpacerHeight
}
