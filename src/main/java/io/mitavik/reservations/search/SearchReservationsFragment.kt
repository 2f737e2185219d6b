package io.mitavik.reservations.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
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
import io.mitavik.reservations.models.PlacesAPIErrorState
import io.mitavik.repo.reservations.data.source.remote.di.ReservationsProvider
import io.mitavik.ui.components.BackButtonTopBarScaffold
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navigation.MapArguments
import resources.SearchStrings
import resources.StringIds
import search.SearchResult

/**
 * The new reservations search (destination `searchReservationsFragment`, reached from the router):
 * hosts [SearchReservationsViewModel] and renders its state through [ScreenContent].
 */
class SearchReservationsFragment : Fragment() {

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
    val viewModel: SearchReservationsViewModel get() = viewModelDelegate.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.effectFlow
            .onEach { effect -> handleNavigation(effect) }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val submit = viewModel::submitAction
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
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { AppTheme { content.RenderContent() } }
        }
    }

    private fun handleNavigation(effect: SearchNavigation) {
        when (effect) {
            is SearchNavigation.Navigate -> {
                val map = effect.destinationArguments as? MapArguments ?: MapArguments()
                navigate(
                    to = effect.destination,
                    from = ReservationsScreen.NewSearch,
                    with = ReservationsNavigationArguments(lat = map.latitude, long = map.longitude, useNewSearch = true),
                )
            }
        }
    }

    /**
     * The search screen: city (tap to change it by city or zip code), the query field, and below
     * it the results of the query or, without one, the upcoming events and the venues around.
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
        BackButtonTopBarScaffold(title = stringResource(SearchStrings.reserveTitle), onBackButtonPressed = onBackClick) {
            Column(Modifier.padding(16.dp)) {
                Text(
                    text = state.cityName,
                    modifier = Modifier.testTag("search_city").clickable(onClick = onZipcodeClick).padding(vertical = 8.dp),
                )
                if (state.isViewLocationAcquisition) {
                    Text(stringResource(SearchStrings.locationServicesAlt))
                    TextButton(onClick = onLocationClick) { Text(stringResource(SearchStrings.useLocation)) }
                }
                OutlinedTextField(
                    value = state.searchQuery,
                    onValueChange = { onSearchChanged(it, false) },
                    placeholder = { Text(stringResource(com.mitavik.android.client.R.string.reservations_search_hint)) },
                    modifier = Modifier.fillMaxWidth().testTag("search_query"),
                    singleLine = true,
                )
                LazyColumn {
                    if (state.searchQuery.isNotEmpty()) {
                        items(state.searchSuggestionsResults) { suggestion ->
                            Text(suggestion, Modifier.clickable { onSearchChanged(suggestion, true) }.padding(8.dp))
                        }
                        items(state.searchResults.orEmpty()) { result ->
                            ResultRow(result.name) {
                                when (result) {
                                    is SearchResult.CompactEvent -> onEventClick(result)
                                    is SearchResult.CompactLocation -> onPlaceClick(result)
                                    else -> onVenueClick(result)
                                }
                            }
                        }
                    } else {
                        item { Text(stringResource(SearchStrings.upcoming), Modifier.padding(vertical = 8.dp)) }
                        items(state.upcomingEvents) { event -> ResultRow(event.name) { onCompactEventClick(event) } }
                        item { Text(stringResource(SearchStrings.firstHeaderSubtitle), Modifier.padding(vertical = 8.dp)) }
                        items(state.emptyStateResults) { venue -> ResultRow(venue.name) { onVenueClick(venue) } }
                    }
                }
            }
            if (state.showZipcodeDialog) {
                CityOrZipcodeDialog(state, onQueryText, onCompactLocationClick, onDismiss)
            }
        }
    }

    @Composable
    private fun ResultRow(text: String, onClick: () -> Unit) {
        Text(text, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp))
    }

    @Composable
    private fun CityOrZipcodeDialog(
        state: SearchReservationsViewState,
        onQueryText: (String) -> Unit,
        onLocationClick: (SearchResult.CompactLocation) -> Unit,
        onDismiss: () -> Unit,
    ) {
        var text by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(SearchStrings.placeholder)) },
            text = {
                Column {
                    OutlinedTextField(
                        value = text,
                        onValueChange = { text = it },
                        modifier = Modifier.testTag("zipcode_query"),
                        singleLine = true,
                    )
                    val error = when (state.searchPlacesErrorState) {
                        PlacesAPIErrorState.InvalidZipCodeOrCityName -> SearchStrings.invalidZip
                        PlacesAPIErrorState.NoResultFound -> SearchStrings.noResults
                        PlacesAPIErrorState.APIError -> SearchStrings.apiError
                        else -> null
                    }
                    if (error != null) Text(stringResource(error))
                    state.searchPlacesResults.forEach { place -> ResultRow(place.name) { onLocationClick(place); onDismiss() } }
                }
            },
            confirmButton = { TextButton(onClick = { onQueryText(text) }) { Text(stringResource(StringIds.search)) } },
        )
    }
}
