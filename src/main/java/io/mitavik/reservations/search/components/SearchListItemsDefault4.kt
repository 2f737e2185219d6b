/*
 * Renders the search result at a given index in items as a clickable row: an image, then two lines
 * of text. Tapping the row passes that result to onRowClick. The second line depends on the
 * result's subtype, and events also show venue and detail text.
 */
package io.mitavik.reservations.search.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.AppTheme
import search.SearchResult

/**
 * Clickable row for one search result: an image followed by two lines of text.
 */
internal class SearchListItemsDefault4(
    private val items: List<SearchResult>,
    private val onRowClick: (SearchResult) -> Unit,
) {
    @Composable
    operator fun invoke(
        @Suppress("unused") itemScope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie in 0 until items.size, or this lookup throws
        // IndexOutOfBoundsException.
        val item = items[index]
        Row(
            modifier =
                Modifier.clickable {
                    // The lambda captures this row's own item, so the callback gets the exact
                    // result that was drawn here.
                    onRowClick(item)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ImageListItem(
                item.imageUrl,
                item.imageDescription,
                Modifier
                    .padding(vertical = AppTheme.dims.spacingL)
                    .align(Alignment.CenterVertically),
            )
            // This when has no else branch, so these three cases must cover every SearchResult.
            // Events use their date text, while venues and locations use their subtitle.
            val title =
                when (item) {
                    is SearchResult.CompactEvent -> item.dateText
                    is SearchResult.CompactVenue -> item.subtitle
                    is SearchResult.CompactLocation -> item.subtitle
                }

            when (item) {
                is SearchResult.CompactEvent -> {
                    // The second line joins date and venue, so dateText "Fri 8 PM" and venueName
                    // "Arena" give "Fri 8 PM at Arena". eventDetail is passed separately.
                    TwoLineEventListItem(
                        item.name,
                        title + " at " + item.venueName,
                        item.eventDetail,
                        Modifier.padding(vertical = AppTheme.dims.spacingL),
                    )
                }
                is SearchResult.CompactVenue -> {
                    // Venues and locations render the same way: name over subtitle, with the same
                    // vertical padding as events.
                    TwoLineListItem(
                        item.name,
                        title,
                        Modifier.padding(vertical = AppTheme.dims.spacingL),
                    )
                }
                is SearchResult.CompactLocation -> {
                    TwoLineListItem(
                        item.name,
                        title,
                        Modifier.padding(vertical = AppTheme.dims.spacingL),
                    )
                }
            }
        }
    }
}
