/*
 * Draws one venue row of a lazy list: it takes the search result at the given index, renders it
 * with VenueListItem, and hands it to the selection callback on click.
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
import io.mitavik.reservations.search.components.VenueListItem

private class VenueResultItemContent(
    private val items: List<SearchResult>,
    private val selectVenueSearchResultAction: (SearchResult) -> Unit
) {
    @Composable
    operator fun invoke(receiverScope: LazyItemScope, index: Int) {
        // Reading items directly means an index outside the list throws.
        val item: SearchResult = receiverScope.run { items[index] }

        Row(modifier = Modifier.clickable { selectVenueSearchResultAction(item) },
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, content = {
                VenueListItem(
                    imageUrl = item.imageUrl,
                    imageAltText = item.imageDescription,
                    venueTitle = item.name,
                    venueSubTitle = (item as? SearchResult.CompactVenue)?.subtitle.orEmpty()
                )
            })
    }
}
