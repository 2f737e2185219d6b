/*
 * Lays out one row of text with optional composables before and after it, all vertically centred.
 * Spacers of AppTheme.dims.itemSpacing are added only on the sides where optional content is
 * actually supplied.
 */
package io.mitavik.reservations.search.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.AppTheme

@Composable
fun SingleLineItem(
    modifier: Modifier,
    text: String,
    endContent: (@Composable () -> Unit)? = null,
    startContent: (@Composable () -> Unit)? = null
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        startContent?.let {
            it()
            Spacer(modifier = Modifier.width(AppTheme.dims.itemSpacing))
        }
        // The weighted text is measured after the unweighted start and end content, so it gets
        // only the width they leave and cannot push them out of the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f)
        )
        endContent?.let {
            Spacer(modifier = Modifier.width(AppTheme.dims.itemSpacing))
            it()
        }
    }
}
