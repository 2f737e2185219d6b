/*
 * Draws a section title from the locationsTitle string in the fragment's resources. Invoking an
 * instance from a lazy list item forwards to renderLabel, which reads the string again on each
 * composition.
 */
package io.mitavik.reservations.search

import resources.SearchStrings
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import io.mitavik.reservations.search.components.SearchViewTitle

internal class LabelItemContent(private val fragment: SearchReservationsFragment) {

    @Composable
    fun renderLabel(scope: LazyItemScope) {
        SearchViewTitle(
            text = fragment.resources.getString(SearchStrings.locationsTitle)
        )
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        renderLabel(scope)
    }
}
