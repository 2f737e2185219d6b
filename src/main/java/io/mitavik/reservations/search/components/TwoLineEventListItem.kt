/*
 * Renders a list item with a title and an optional subtitle stacked on the left and an optional
 * trailing label on the right. The title and subtitle may each wrap to two lines and are
 * ellipsized beyond that. The trailing label, when given, follows a spacer and takes the remaining
 * width.
 */
package io.mitavik.reservations.search.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.theme.AppTheme

@Composable
fun TwoLineEventListItem(
    title: String,
    subtitle: String? = null,
    trailing: String? = null,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            verticalAlignment = Alignment.Top
        ) {
            Column {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(0.82f),
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTheme.typography.materialTypography.subtitle1
                )

                subtitle?.let {
                    Text(
                        text = it,
                        modifier = Modifier.fillMaxWidth(0.82f),
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTheme.typography.materialTypography.subtitle2
                    )
                }
            }

            // When trailing is null, no spacer is added either, and the left column keeps its 82%
            // width with empty space beside it.
            trailing?.let {
                Spacer(modifier = Modifier.width(AppTheme.dims.trailingSpacing))

                Text(
                    text = trailing,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .fillMaxWidth(),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    style = AppTheme.typography.materialTypography.subtitle2
                )
            }
        }
    }
}
