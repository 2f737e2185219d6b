/*
 * Draws a section title from the eventsTitle string in the fragment's resources. Invoking an
 * instance from a lazy list item forwards to renderHeader, which reads the string again on each
 * composition.
 */
package io.mitavik.reservations.search

import resources.SearchStrings
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import io.mitavik.reservations.search.components.SearchViewTitle

internal class HeaderItemContent(private val fragment: SearchReservationsFragment) {

    @Composable
    fun renderHeader(scope: LazyItemScope) {
        SearchViewTitle(
            text = fragment.resources.getString(SearchStrings.eventsTitle)
        )
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        renderHeader(scope)
    }
}
