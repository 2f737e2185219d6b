/*
 * Lays out label-and-value detail pairs from the app theme: a title in titleText colour, then the
 * value below it, offset by textSpacing. VerticalTwoItemDetail stacks two such pairs in a
 * full-width column, separated by sectionSpacing. Only the second pair takes an optional trailing
 * slot, which sits on the value's row.
 */
package io.mitavik.ui.components

import app.theme.AppTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.RowScope

/**
 * Emits two Texts without its own container, so the caller's layout decides how they stack.
 */
@Composable
fun VerticalItemDetail(title: String, body: String) {
    Text(text = title, color = AppTheme.colors.titleText, style = AppTheme.typography.materialTypography.body1)
    Text(
        text = body,
        modifier = Modifier.padding(top = AppTheme.dims.textSpacing),
        color = AppTheme.colors.materialColors.onSurface,
        style = AppTheme.typography.materialTypography.subtitle1,
    )
}

@Composable
fun VerticalItemDetailWithExtra(title: String, body: String, extra: @Composable (RowScope.() -> Unit)? = null) {
    Text(text = title, color = AppTheme.colors.titleText, style = AppTheme.typography.materialTypography.body1)
    // SpaceBetween on a full-width row keeps the value at the start and pushes the extra content
    // to the far end.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppTheme.dims.textSpacing),
    ) {
        Text(
            text = body,
            color = AppTheme.colors.materialColors.onSurface,
            style = AppTheme.typography.materialTypography.subtitle1,
        )
        // The slot runs in this Row's scope, so it can use row modifiers; when it is null, only
        // the value is drawn.
        extra?.invoke(this)
    }
}

@Composable
fun VerticalTwoItemDetail(
    modifier: Modifier = Modifier,
    title1: String,
    body1: String,
    title2: String,
    body2: String,
    extra: @Composable (RowScope.() -> Unit)? = null,
) =
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = modifier.fillMaxWidth()) {
        VerticalItemDetail(title = title1, body = body1)
        Spacer(modifier = Modifier.height(AppTheme.dims.sectionSpacing))
        VerticalItemDetailWithExtra(title = title2, body = body2, extra = extra)
    }
