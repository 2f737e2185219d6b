/*
 * Renders the compact event at a given list index as a tappable row and hands that event to the
 * selection callback when it is tapped. A caller supplies the item index, and the row's fields
 * come straight from the matching CompactEvent.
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
import io.mitavik.reservations.search.components.EventListItem

class SearchResultItemContent(
    private val items: List<SearchResult.CompactEvent>,
    private val selectEventSearchResultAction: (SearchResult) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie in 0 until items.size, or List.get throws IndexOutOfBoundsException.
        val item = items[index]

        // The whole row is the tap target, and the click passes the CompactEvent itself as the
        // SearchResult argument.
        Row(
            modifier = Modifier.clickable { selectEventSearchResultAction(item) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            EventListItem(
                imageUrl = item.imageUrl,
                imageAltText = item.imageDescription,
                eventTitle = item.name,
                eventSubTitle = item.address,
                eventDate = "${item.dateText} at ${item.eventStartTime}",
            )
        }
    }
}
