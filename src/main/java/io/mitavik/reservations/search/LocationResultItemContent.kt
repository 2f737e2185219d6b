/*
 * Draws one location row of a lazy list: it reads the search result at the given index, shows it
 * through LocationListItem, and passes it to the selection callback when the row is clicked.
 */
package io.mitavik.reservations.search

import search.SearchResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.mitavik.reservations.search.components.LocationListItem

private class LocationResultItemContent(
    private val items: List<SearchResult>,
    private val selectLocationSearchResultAction: (SearchResult) -> Unit
) {
    @Composable
    operator fun invoke(receiverScope: LazyItemScope, index: Int) {
        // The scope is only a run receiver here; the item comes straight from items, so index must
        // be in range.
        val item = receiverScope.run { items[index] }

        Row(modifier = Modifier.clickable { selectLocationSearchResultAction(item) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            content = {
                LocationListItem(
                    imageUrl = item.imageUrl,
                    imageAltText = item.imageDescription,
                    locationTitle = item.name,
                    locationSubTitle = (item as? SearchResult.CompactLocation)?.subtitle.orEmpty()
                )
            })
    }
}
