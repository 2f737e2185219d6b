/*
 * Draws a centered, tappable title row as a lazy-list item that runs the supplied action when
 * tapped. Its title matches HeaderItem's, but its test tag comes from a different string resource.
 * Both strings are read from the fragment's resources on every composition.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.theme.AppTheme

import resources.SearchStrings

import io.mitavik.reservations.search.components.ViewAllResultsTitle

internal class SecondaryHeaderItem(
    private val action: () -> Unit,
    private val fragment: SearchReservationsFragment
) {
    @Composable
    fun RenderItem(scope: LazyItemScope) {
        with(scope) {
            // Because clickable follows padding in the modifier chain, the vertical medium padding
            // is not part of the tap target; reorder the two to enlarge it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = AppTheme.dims.medium)
                    .clickable(onClick = action),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Uses secondHeaderSubtitle as the test tag, the same string MessageItem shows as
                // visible text.
                ViewAllResultsTitle(
                    text = fragment.resources.getString(SearchStrings.headerTitle),
                    testTag = fragment.resources.getString(SearchStrings.secondHeaderSubtitle)
                )
            }
        }
    }
}
