/*
 * Hosts the reservations search screen. The fragment creates its ViewModel through a factory,
 * feeds it every UI event as a SearchAction through submitAction, and draws the state in a
 * ComposeView. The ViewModel sends navigation back through effectFlow, which the fragment collects
 * only while started and turns into a navigate call toward the map with coordinates.
 * SearchReservationsScreen is a pure function of the state and the callbacks, so all decisions
 * such as dialog visibility or query results come from the ViewModel.
 */
package io.mitavik.reservations.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.location.LocationPermissionChecker
import app.reservations.ReservationsNavigationArguments
import app.reservations.navigate
import app.theme.AppTheme
import com.mitavik.location.PMLocationProvider
import io.mitavik.reservations.ReservationsScreen
import io.mitavik.repo.reservations.data.source.remote.di.ReservationsProvider
import io.mitavik.reservations.search.components.CurrentLocationComponent
import io.mitavik.reservations.search.components.EmptyStateSection
import io.mitavik.reservations.search.components.LocationServiceAcquisition
import io.mitavik.reservations.search.components.SearchAppBar
import io.mitavik.reservations.search.components.SearchListItems
import io.mitavik.reservations.search.components.SearchViewTitle
import io.mitavik.reservations.search.components.UpcomingEventsSectionDefault4
import io.mitavik.reservations.search.components.ZipCodeDialogWithSearchResult
import io.mitavik.ui.components.BackButtonTopBarScaffold
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navigation.MapArguments
import resources.SearchStrings
import search.SearchResult

/**
 * The new reservations search (destination `searchReservationsFragment`, reached from the router):
 * hosts [SearchReservationsViewModel] and renders its state through [ScreenContent].
 */
class SearchReservationsFragment : Fragment() {

    /**
     * The factory runs on the first read of viewModel, in onCreate, when requireContext is valid.
     * The ViewModel lives in the fragment's ViewModelStore, so it survives configuration changes.
     * Init captures the permission state once, at creation; later changes arrive only through
     * UpdateLocationAccess.
     */
    private val viewModelDelegate = viewModels<SearchReservationsViewModel>(
        factoryProducer = {
            ViewModelFactory<SearchReservationsViewModel>(this, arguments) { _, dispatcher ->
                SearchReservationsViewModel(
                    reservationsRepo = ReservationsProvider.provideReservationsRepo(requireContext()),
                    locationProvider = PMLocationProvider(requireContext()),
                    initialAction = SearchAction.Init(LocationPermissionChecker.isGranted(requireContext())),
                    dispatcher = dispatcher,
                )
            }
        }
    )
    /**
     * Every read goes through the delegate, so all callers share the one instance created by the
     * factory.
     */
    val viewModel: SearchReservationsViewModel get() = viewModelDelegate.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection is launched once per fragment instance, in onCreate, not per view.
        // flowWithLifecycle pauses collection below STARTED and resumes it on return, so
        // navigation never runs while the fragment is stopped. lifecycleScope cancels it on
        // destroy.
        viewModel.effectFlow
            .onEach { effect -> handleNavigation(effect) }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A bound reference to the ViewModel's single entry point. Every callback below reduces to
        // one submitAction call.
        val submit = viewModel::submitAction
        // Each UI event maps to exactly one action. For example, tapping the city submits
        // ShowLocationChangeDialog(true), and dismissing the dialog submits
        // ShowLocationChangeDialog(false). The location tap checks the permission again at tap
        // time and passes that current value, not the one captured at creation.
        val content = ScreenContent(
            fragment = this,
            onBackClick = { submit(SearchAction.Back) },
            onSearchChanged = { query, fromAutoComplete -> submit(SearchAction.UpdateSearchQuery(query, fromAutoComplete)) },
            onClearSearch = { submit(SearchAction.ClearSearch) },
            onSuggestionClick = { submit(SearchAction.SelectSearchResult(it)) },
            onPlaceClick = { submit(SearchAction.SelectSearchLocationsResult(it)) },
            onVenueClick = { submit(SearchAction.SelectSearchVenuesResult(it)) },
            onEventClick = { submit(SearchAction.SelectSearchEventsResult(it)) },
            onShowAllVenues = { submit(SearchAction.Cancel) },
            onShowAllEvents = { submit(SearchAction.Dismiss) },
            onLocationClick = { submit(SearchAction.UpdateLocationAccess(LocationPermissionChecker.isGranted(requireContext()))) },
            onRetry = { submit(SearchAction.Retry) },
            onSearchSubmit = { submit(SearchAction.Submit) },
            onZipcodeClick = { submit(SearchAction.ShowLocationChangeDialog(true)) },
            onCompactEventClick = { submit(SearchAction.SelectUpcomingEvent(it)) },
            onCompactLocationClick = { submit(SearchAction.ChangeSearchLocation(it)) },
            onQueryText = { submit(SearchAction.SearchByCityOrZipcode(it)) },
            onFlag = { submit(SearchAction.ShowLocationChangeDialog(it)) },
            onDismiss = { submit(SearchAction.ShowLocationChangeDialog(false)) },
            onConfirm = { submit(SearchAction.Close) },
        )
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view tree's lifecycle owner. It is disposed when the
            // fragment's view is destroyed and rebuilt when onCreateView runs again.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { AppTheme { content.RenderContent() } }
        }
    }

    private fun handleNavigation(effect: SearchNavigation) {
        when (effect) {
            is SearchNavigation.Navigate -> {
                // When the destination arguments are absent or of another type, a default
                // MapArguments supplies the latitude and longitude, whatever its defaults hold.
                val map = effect.destinationArguments as? MapArguments ?: MapArguments()
                // Navigation always names NewSearch as the origin and sets useNewSearch to true,
                // so the receiving screen knows the call came from this search.
                navigate(
                    to = effect.destination,
                    from = ReservationsScreen.NewSearch,
                    with = ReservationsNavigationArguments(lat = map.latitude, long = map.longitude, useNewSearch = true),
                )
            }
        }
    }

    /**
     * The search screen, drawn with the search components: the city (tap to change it by city or
     * zip code), the location prompt without location access, the query bar and below it the
     * results of the query or, without one, the upcoming events and the venues around.
     */
    @Composable
    fun SearchReservationsScreen(
        state: SearchReservationsViewState,
        onBackClick: () -> Unit,
        onSearchChanged: (String, Boolean) -> Unit,
        onClearSearch: () -> Unit,
        onSuggestionClick: (SearchResult) -> Unit,
        onPlaceClick: (SearchResult) -> Unit,
        onVenueClick: (SearchResult) -> Unit,
        onEventClick: (SearchResult) -> Unit,
        onShowAllVenues: () -> Unit,
        onShowAllEvents: () -> Unit,
        onLocationClick: () -> Unit,
        onRetry: () -> Unit,
        onSearchSubmit: () -> Unit,
        onZipcodeClick: () -> Unit,
        onCompactEventClick: (SearchResult.CompactEvent) -> Unit,
        onCompactLocationClick: (SearchResult.CompactLocation) -> Unit,
        onQueryText: (String) -> Unit,
        onFlag: (Boolean) -> Unit,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
    ) {
        // The back arrow submits Back. The screen does not pop itself, so leaving is up to the
        // ViewModel's effects.
        BackButtonTopBarScaffold(title = stringResource(SearchStrings.reserveTitle), onBackButtonPressed = onBackClick) {
            Column(Modifier.fillMaxSize()) {
                CurrentLocationComponent(
                    modifier = Modifier.clickable(onClick = onZipcodeClick).padding(AppTheme.dims.screenPadding),
                    location = state.cityName,
                )
                // Without location access, the prompt replaces the search bar and every result
                // list. Both of its callbacks check the permission again.
                if (state.isViewLocationAcquisition) {
                    LocationServiceAcquisition(onCTAButtonClick = onLocationClick, showLocationButton = false, onLocationSearch = onLocationClick)
                } else {
                    // Submitting the query and picking a suggestion both send Submit with no item,
                    // so the ViewModel works from its own current query.
                    SearchAppBar(
                        value = state.searchQuery,
                        onValueChange = onSearchChanged,
                        onCancel = onClearSearch,
                        onSearch = onSearchSubmit,
                        onSelect = onSearchSubmit,
                        items = state.searchSuggestionsResults,
                        subtitle = stringResource(SearchStrings.placeholder),
                    )
                    // Any non-empty query switches to the results list. A null result list is
                    // shown as empty instead of failing.
                    if (state.searchQuery.isNotEmpty()) {
                        // Each result is sent to the handler for its subtype: events go to
                        // onEventClick, locations to onPlaceClick and venues to onVenueClick.
                        SearchListItems(searchResults = state.searchResults.orEmpty()) { result ->
                            when (result) {
                                is SearchResult.CompactEvent -> onEventClick(result)
                                is SearchResult.CompactLocation -> onPlaceClick(result)
                                is SearchResult.CompactVenue -> onVenueClick(result)
                            }
                        }
                    } else {
                        SearchViewTitle(stringResource(SearchStrings.upcoming))
                        val events = state.upcomingEvents
                        // One lazy item per upcoming event. An empty list draws an empty row under
                        // the title.
                        LazyRow {
                            items(events.size) { index ->
                                UpcomingEventsSectionDefault4(events, 120.dp, false, onCompactEventClick)(this, index)
                            }
                        }
                        // Venues around are listed under the events. Their rows reuse the venue
                        // handler, and the no-results tap opens the city dialog like the city
                        // header does.
                        EmptyStateSection(
                            showSuggested = false,
                            emptyStateList = state.emptyStateResults,
                            onRowClick = onVenueClick,
                            onNoResultsClick = onZipcodeClick,
                        )
                    }
                }
            }
            // The dialog is drawn after the Column inside the scaffold, so it sits over the screen
            // while the flag is set. Typing submits SearchByCityOrZipcode, and picking a location
            // submits ChangeSearchLocation.
            if (state.showZipcodeDialog) {
                ZipCodeDialogWithSearchResult(
                    onDismiss = onDismiss,
                    onSearch = onQueryText,
                    errorState = state.searchPlacesErrorState,
                    searchResult = state.searchPlacesResults,
                    onLocationClicked = onCompactLocationClick,
                )
            }
        }
    }
}
