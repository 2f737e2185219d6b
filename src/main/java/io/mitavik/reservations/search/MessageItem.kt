/*
 * Renders a lazy-list item that shows a title with no click handling, with its text taken from the
 * fragment's secondHeaderSubtitle string resource.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import resources.SearchStrings

import io.mitavik.reservations.search.components.SearchViewTitle

internal class MessageItem(
    private val fragment: SearchReservationsFragment
) {
    @Composable
    fun RenderItem(scope: LazyItemScope) {
        with(scope) {
            SearchViewTitle(fragment.resources.getString(SearchStrings.secondHeaderSubtitle))
        }
    }
}
