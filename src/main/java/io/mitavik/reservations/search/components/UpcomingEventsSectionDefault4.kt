/*
 * Draws the upcoming event at a given index as a card 215 dp wide, using the height passed to the
 * constructor. The card shows the event's name, date text, date and image, and showCarouselHeader
 * is passed through unchanged. Tapping the card calls onItemClick with that event.
 */
package io.mitavik.reservations.search.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import search.SearchResult

/**
 * Fixed-width carousel card for one upcoming event.
 */
internal class UpcomingEventsSectionDefault4(
    private val items: List<SearchResult.CompactEvent>,
    private val height: Dp,
    private val showCarouselHeader: Boolean,
    private val onItemClick: (SearchResult.CompactEvent) -> Unit,
) {
    @Composable
    operator fun invoke(
        @Suppress("unused") itemScope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // The arguments are positional, so their order must match CompactEventListItem's
        // parameters. The trailing lambda binds this item to the click.
        CompactEventListItem(
            Modifier
                .width(215.dp)
                .height(height),
            item.name,
            item.dateText,
            item.eventDate,
            item.imageUrl,
            item.imageDescription,
            showCarouselHeader,
        ) { onItemClick(item) }
    }
}
