/*
 * Holds reusable composable content for search lists: two width-only spacers for lazy list items
 * and three icons, each stored once as a lambda so callers reuse one instance.
 */
package io.mitavik.reservations.search.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme.AppTheme
import resources.DrawableResources
import resources.SearchStrings

internal object SearchComponentsSingletons {

    /**
     * As a LazyItemScope extension it can be passed directly as a lazy item's content; setting
     * only width makes it a gap between items in a horizontal list.
     */
    val itemSpacerWide: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(Modifier.width(AppTheme.dims.spacingWide))
        }
    val itemSpacerNarrow: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(Modifier.width(AppTheme.dims.spacingNarrow))
        }

    /**
     * Fixed black tint and a literal description, not a string resource.
     */
    val closeIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Close",
                tint = Color.Black
            )
        }
    /**
     * Drawable, description and tint all come from resources or the theme.
     */
    val cityIcon: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(DrawableResources.cityIcon),
                contentDescription = stringResource(SearchStrings.cityIconDescription),
                tint = AppTheme.colors.iconTint
            )
        }

    /**
     * Differs from closeIcon only in its red tint.
     */
    val redCloseIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Close",
                tint = Color.Red
            )
        }

}
