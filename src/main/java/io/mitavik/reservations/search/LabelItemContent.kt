package io.mitavik.reservations.search

import strings.SearchStrings
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import io.mitavik.reservations.search.components.SearchViewTitle

/**
 * Section label for locations; needs the fragment attached to resolve its string, and ignores the
 * scope it is given.
 */
internal class LabelItemContent(private val fragment: SearchReservationsFragment) :
    @Composable LazyItemScope.() -> Unit {

    @Composable
    fun renderLabel(scope: LazyItemScope) {
        SearchViewTitle(
            title = fragment.resources.getString(SearchStrings.locationsTitle)
        )
    }

    @Composable
    override fun invoke(scope: LazyItemScope) {
        renderLabel(scope)
    }
}
