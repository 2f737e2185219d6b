/*
 * Draws one fixed-height settings row with a leading icon and a single-line title on the left and
 * a chevron at the end. The icon's accessibility label comes from a string resource, while the
 * visible title is passed in as plain text, so the two can differ.
 */
package io.mitavik.settings.account.ui.overview

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import resources.Drawables
import resources.Strings

@Composable
fun AccountSettingsRowComponent(
    title: String,
    @DrawableRes iconResId: Int,
    @StringRes textResId: Int,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first, then full width and the theme row height are chained
    // after it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(AppTheme.dims.rowHeight),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // As the only weighted child, this group can take the space left once the chevron is
        // measured. With fill = false it shrinks to its content, so a long title is cut short
        // instead of pushing the chevron out of the row.
        Row(
            modifier = Modifier
                .padding(start = AppTheme.dims.spacing)
                .weight(0.8f, fill = false),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = iconResId),
                contentDescription = stringResource(textResId),
                modifier = Modifier.width(35.dp)
            )

            // One line with an ellipsis keeps the row at its fixed height however long the title
            // is.
            Text(
                text = title,
                modifier = Modifier.padding(start = AppTheme.dims.spacing),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.materialTypography.body1
            )
        }
        Image(
            painter = painterResource(id = Drawables.chevron),
            contentDescription = stringResource(Strings.arrow),
            modifier = Modifier.padding(start = AppTheme.dims.spacing, end = AppTheme.dims.spacing)
        )
    }
}
