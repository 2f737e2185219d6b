/*
 * Draws the top of a bottom sheet: a full-width header of fixed theme height with a small rounded
 * bar centered near its top edge. The caller's content is stacked below that header in a
 * left-aligned column. All sizes and the bar color come from AppTheme.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.AppTheme

@Composable
fun BottomSheetNotch() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppTheme.dims.headerHeight),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This spacer sets the gap between the header's top edge and the bar. Without it the bar
        // would sit flush against the top.
        Spacer(modifier = Modifier.height(AppTheme.dims.spacerHeight))
        // The clip comes before the background so the fill is cut to the rounded corners. Swapping
        // the two would draw a square bar.
        Box(
            modifier = Modifier
                .height(AppTheme.dims.notchHeight)
                .width(AppTheme.dims.notchWidth)
                .clip(RoundedCornerShape(AppTheme.dims.notchRadius))
                .background(AppTheme.colors.notchColor)
        )
    }
}

@Composable
fun BottomSheetWithNotchContent(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The notch comes first, so the content always starts below the header's fixed height.
        BottomSheetNotch()
        content()
    }
}
