/*
 * Connects the fragment's view model state to the search screen composable and passes through 19
 * callbacks supplied at construction. RenderContent collects sharedState, so each newly emitted
 * SearchReservationsViewState recomposes the screen with the latest value. The class holds no
 * state of its own, and every handler is forwarded unchanged under the parameter of the same name.
 */
package io.mitavik.reservations.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState

import search.SearchResult

internal class ScreenContent(
    private val fragment: SearchReservationsFragment,
    private val onBackClick: () -> Unit,
    private val onSearchChanged: (String, Boolean) -> Unit,
    private val onClearSearch: () -> Unit,
    private val onSuggestionClick: (SearchResult) -> Unit,
    private val onPlaceClick: (SearchResult) -> Unit,
    private val onVenueClick: (SearchResult) -> Unit,
    private val onEventClick: (SearchResult) -> Unit,
    private val onShowAllVenues: () -> Unit,
    private val onShowAllEvents: () -> Unit,
    private val onLocationClick: () -> Unit,
    private val onRetry: () -> Unit,
    private val onSearchSubmit: () -> Unit,
    private val onZipcodeClick: () -> Unit,
    private val onCompactEventClick: (SearchResult.CompactEvent) -> Unit,
    private val onCompactLocationClick: (SearchResult.CompactLocation) -> Unit,
    private val onQueryText: (String) -> Unit,
    private val onFlag: (Boolean) -> Unit,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit
) {
    /**
     * Reading state.value here, during composition, is what subscribes RenderContent to later
     * changes, so this call must stay inside the composable body or updates will not trigger
     * recomposition.
     */
    private fun unwrapState(state: State<SearchReservationsViewState>): SearchReservationsViewState {
        return state.value
    }
    @Composable
    fun RenderContent() {
        // collectAsState is called with no initial value, so the screen starts from whatever
        // sharedState holds at first composition.
        val state = unwrapState(fragment.viewModel.sharedState.collectAsState())
        // SearchReservationsScreen is called on the fragment instance; swapping a callback here
        // changes only what that screen sees, not the view model.
        fragment.SearchReservationsScreen(
            state = state,
            onBackClick = onBackClick,
            onSearchChanged = onSearchChanged,
            onClearSearch = onClearSearch,
            onSuggestionClick = onSuggestionClick,
            onPlaceClick = onPlaceClick,
            onVenueClick = onVenueClick,
            onEventClick = onEventClick,
            onShowAllVenues = onShowAllVenues,
            onShowAllEvents = onShowAllEvents,
            onLocationClick = onLocationClick,
            onRetry = onRetry,
            onSearchSubmit = onSearchSubmit,
            onZipcodeClick = onZipcodeClick,
            onCompactEventClick = onCompactEventClick,
            onCompactLocationClick = onCompactLocationClick,
            onQueryText = onQueryText,
            onFlag = onFlag,
            onDismiss = onDismiss,
            onConfirm = onConfirm
        )
    }
}
