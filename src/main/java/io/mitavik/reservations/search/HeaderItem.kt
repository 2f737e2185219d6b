/*
 * Draws a centered, tappable title row as a lazy-list item that runs the supplied action when
 * tapped. Both its title and its test tag are read from the fragment's string resources. It
 * differs from SecondaryHeaderItem only in which resource supplies the test tag.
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

internal class HeaderItem(
    private val action: () -> Unit,
    private val fragment: SearchReservationsFragment
) {
    @Composable
    fun RenderItem(scope: LazyItemScope) {
        with(scope) {
            // clickable is applied after padding, so the vertical medium padding lies outside the
            // tap target and only the inner content area triggers action.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = AppTheme.dims.medium)
                    .clickable(onClick = action),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The test tag comes from firstHeaderSubtitle, while SecondaryHeaderItem uses
                // secondHeaderSubtitle, so tests can tell the two otherwise identical rows apart.
                ViewAllResultsTitle(
                    text = fragment.resources.getString(SearchStrings.headerTitle),
                    testTag = fragment.resources.getString(SearchStrings.firstHeaderSubtitle)
                )
            }
        }
    }
}
