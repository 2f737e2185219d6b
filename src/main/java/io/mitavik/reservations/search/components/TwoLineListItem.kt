/*
 * Lays out a full-width column with a title line and, when a subtitle is given, a smaller subtitle
 * line beneath it, both styled from the app theme.
 */
package io.mitavik.reservations.search.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppTheme

@Composable
fun TwoLineListItem(title: String, subtitle: String? = null, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            fontWeight = FontWeight.Normal,
            style = AppTheme.typography.materialTypography.subtitle1,
        )
        // A null subtitle gives a single-line item with no spacer, while an empty string still
        // adds the spacer and an empty text.
        if (subtitle != null) {
            Spacer(modifier = Modifier.height(AppTheme.dims.smallSpacing))
            Text(
                text = subtitle,
                fontWeight = FontWeight.Normal,
                style = AppTheme.typography.materialTypography.subtitle2,
            )
        }
    }
}
