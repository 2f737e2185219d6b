/*
 * Drives the reservations search screen: each SearchAction reaching handleAction is sent to a
 * private method that calls ReservationsRepository, logs an analytics event, copies new values
 * into the shared stateFlow or emits a SearchNavigation effect. userLatLong in the state is the
 * one location that fetchAllResults, fetchUpcomingEvents and searchReservations read, so it has to
 * be set before they run. fetchZeroStateValues therefore waits for the location, then loads
 * upcoming events and zero-state venues in parallel, and only then picks the city label.
 * Exceptions passed to rethrowException end up as an error in the state.
 */
package io.mitavik.reservations.search

import app.analytics.AnalyticsHub
import app.analytics.AnalyticsSink
import analytics.events3.ReservationsAutoSuggestValueEvent
import analytics.events3.ReservationsPostSearchSelectEventEvent
import analytics.events3.ReservationsPostSearchSelectLocationEvent
import analytics.events3.ReservationsPostSearchSelectVenueEvent
import analytics.events3.ReservationsPostSearchSelectViewAllEventsEvent
import analytics.events3.ReservationsPostSearchSelectViewAllLocationsEvent
import analytics.events3.ReservationsPostSearchSelectViewAllVenuesEvent
import events.ReservationsPostSearchSelectCityEvent
import analytics.events3.ReservationsSearchCityZipcodeSearchSelectedEvent
import analytics.events3.ReservationsSearchCityZipcodeUpdatedEvent
import analytics.events3.ReservationsSearchLocationButtonSelectedEvent
import analytics.events3.ReservationsSearchLocationServicesOffScreenViewedEvent
import analytics.events3.ReservationsSearchLocationUpdatedEvent
import analytics.events3.ReservationsSearchSelectMapViewEvent
import analytics.events3.ReservationsSearchSelectUpcomingEventEvent
import events.ReservationsSearchSubmitEvent
import app.location.TargetLocation
import com.google.android.gms.maps.model.LatLng
import com.mitavik.location.LocationProvider
import io.mitavik.api.shared.repo.mapException
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.reservations.data.repository.ReservationsRepository
import io.mitavik.reservations.ReservationsScreen
import navigation.MapArguments
import io.mitavik.reservations.models.PlacesAPIErrorState
import search.SearchResult
import io.mitavik.utils.extensions.findFlagAt
import io.mitavik.utils.loading.Error
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update
import util.validation.SearchQueryValidator

/**
 * Written into searchDisplayCount by searchReservations for each query that reaches the
 * repository, so the visible count drops back to 3 on every new search.
 */
private const val INITIAL_PAGE_AMOUNT = 3

/**
 * analyticsLogger defaults to AnalyticsHub, and initialAction is handed to the base class and read
 * again by createInitialState to decide whether to show the location prompt at once.
 */
class SearchReservationsViewModel(
    private val reservationsRepo: ReservationsRepository,
    private val analyticsLogger: AnalyticsSink = AnalyticsHub,
    private val locationProvider: LocationProvider,
    initialAction: SearchAction? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : ViewStateEffectViewModel<SearchReservationsViewState, SearchAction, SearchNavigation>(
    initialAction = initialAction,
    dispatcher = dispatcher,
    actionDispatcher = actionDispatcher,
) {

    init {
        // Runs in init, so actions are subscribed as soon as the view model is built.
        subscribeActions()
    }

    /**
     * Steps run in sequence on the chosen place. For example, "78701, USA" becomes "78701", which
     * counts as a zip code and logs the zipcode event with no value. "Denver, CO, USA" becomes
     * "Denver, CO" and is logged as the location.
     */
    private suspend fun changeSearchLocation(location: SearchResult.CompactLocation) {
        setLoading(true)
        val locationName = location.name.removeSuffix(", USA")
        if (SearchQueryValidator.isZipCode(locationName)) {
            analyticsLogger.logProduct(ReservationsSearchCityZipcodeUpdatedEvent())
        } else {
            analyticsLogger.logProductWithParams(ReservationsSearchLocationUpdatedEvent(location = locationName))
        }

        // This has to come before the fetches below, because they read userLatLong from
        // stateFlow.value and would otherwise query the old coordinates.
        stateFlow.update {
            it.copy(
                cityName = locationName,
                userLatLong = LatLng(location.latitude, location.longitude)
            )
        }

        hideLocationAcquisition()
        fetchAllResults()
        fetchUpcomingEvents()
        // Clears the query and result lists left from the previous location. emptyStateResults
        // keeps the venues fetchAllResults just loaded for the new location.
        clearSearchResults()
        setLoading(false)
    }

    private fun clearSearchResults() {
        stateFlow.update {
            // emptyStateResults are left as they are
            it.copy(
                isLoading = false,
                searchQuery = "",
                searchResults = emptyList(),
                searchSuggestionsResults = emptyList(),
            )
        }
    }

    private suspend fun showMap() {
        analyticsLogger.logProduct(ReservationsSearchSelectMapViewEvent())
        mutableEffects.emit(SearchNavigation.Navigate(ReservationsScreen.Map))
    }

    /**
     * Picks the city label in priority order: location off, then the geofence lookup, then the
     * repository's user location. In the geofence case, a null from findFlagAt gives
     * LOCATION_UNKNOWN. In the last case, a blank value such as "" or "  " also gives
     * LOCATION_UNKNOWN. Callers run this after fetchAllResults so searchUserLocationResult is
     * current.
     */
    private fun updateSearchLocationText(userLocationOff: Boolean = false) {
        val userLocation = stateFlow.value.userLatLong

        val locationName: String = when {
            userLocationOff -> TargetLocation.LOCATION_OFF.targetCityName
            ConfigBehavior.isFeatureEnabled(FeatureFlags.RESERVATIONS_GEOFENCE_ENABLED) -> {
                LatLng(userLocation.latitude, userLocation.longitude).findFlagAt(
                    targetFlagList = ConfigBehavior.getString(StringFields.RESERVATIONS_SEARCH_MULTI_MARKET)
                )?.targetCityName ?: TargetLocation.LOCATION_UNKNOWN.targetCityName
            }
            else -> {
                stateFlow.value.searchUserLocationResult.ifBlank { TargetLocation.LOCATION_UNKNOWN.targetCityName }
            }
        }
        stateFlow.update { it.copy(cityName = locationName) }
    }

    private suspend fun fetchAndSetUserLocation(locationProvider: LocationProvider) {
        // A null last location returns early and leaves the previous userLatLong in place, so
        // later fetches use whatever coordinates the state already holds.
        val location = locationProvider.getLastLocation() ?: return
        stateFlow.update { it.copy(userLatLong = location) }
    }

    /**
     * Shared by Init and UpdateLocationAccess. The early exit needs both missing services and the
     * flag. With the flag off, loading goes on without location services and uses the current
     * userLatLong.
     */
    private suspend fun fetchZeroStateValues(locationProvider: LocationProvider, hasLocationServices: Boolean) {
        setLoading(true)
        val enableLocationFlag =
            ConfigBehavior.isFeatureEnabled(FeatureFlags.RESERVATION_LOCATION_SCREEN_LOCATION_ENABLED)
        if (!hasLocationServices && enableLocationFlag) {
            updateSearchLocationText(userLocationOff = true)
            showLocationPrompt()
            setLoading(false)
            return
        }

        hideLocationAcquisition()
        // The single job is awaited on its own so both fetches below see the fresh coordinates.
        val locationJob = scope.async { fetchAndSetUserLocation(locationProvider) }
        awaitAll(locationJob)

        // Both jobs read the same userLatLong and write different fields. Each uses update, which
        // retries on conflict, so neither write replaces the other's fields.
        val upcomingEventsJob = scope.async { fetchUpcomingEvents() }
        val allResultsJob = scope.async { fetchAllResults() }
        awaitAll(upcomingEventsJob, allResultsJob)

        // Runs after both awaits because the fallback branch needs searchUserLocationResult from
        // fetchAllResults.
        updateSearchLocationText()
        setLoading(false)
    }

    /**
     * An empty name asks the repository for zero-state results around userLatLong. The venues are
     * copied into a new ArrayList before they go into the state.
     */
    private suspend fun fetchAllResults() {
        val userLocation = stateFlow.value.userLatLong
        val searchResults = reservationsRepo.fetchSearchResults(
            name = "",
            latitude = userLocation.latitude,
            longitude = userLocation.longitude,
        )
        stateFlow.update {
            it.copy(
                emptyStateResults = ArrayList(searchResults.venues),
                searchUserLocationResult = searchResults.userLocation
            )
        }
    }

    /**
     * Normalizes the input before checking it, so "  San   Diego " becomes "San Diego". The error
     * state ends as one of four values. With no letters and no zip code it is
     * InvalidZipCodeOrCityName and there is no request. A thrown exception gives APIError. An
     * empty list gives NoResultFound. Any other list leaves NoError.
     */
    private suspend fun searchCityOrZipcode(value: String) {
        setLoading(true)
        var errorState = PlacesAPIErrorState.NoError
        val trimmedString = value.trim()
        val query = trimmedString.replace("\\s+".toRegex(), " ")
        val results: List<SearchResult.CompactLocation>? = when {
            // Only zip-code queries log the query value itself.
            SearchQueryValidator.containsLetters(query) || SearchQueryValidator.containsZipCode(query) -> {
                if (SearchQueryValidator.containsZipCode(query)) {
                    analyticsLogger.logProductWithParams(
                        ReservationsSearchCityZipcodeSearchSelectedEvent(zipcode = query)
                    )
                }
                try {
                    reservationsRepo.fetchPlaces(query)
                } catch (e: Exception) {
                    // The exception is handled here rather than reaching rethrowException, so a
                    // failed lookup shows the places error state and not the general error.
                    errorState = PlacesAPIErrorState.APIError
                    null
                }
            }
            else -> {
                errorState = PlacesAPIErrorState.InvalidZipCodeOrCityName
                null
            }
        }
        // Keeps a null result (invalid or failed) apart from a successful but empty one, so
        // NoResultFound never replaces an earlier error.
        if (results != null && results.isEmpty()) {
            errorState = PlacesAPIErrorState.NoResultFound
        }
        stateFlow.update {
            it.copy(
                searchPlacesResults = results.orEmpty(),
                searchPlacesErrorState = errorState
            )
        }
        setLoading(false)
    }

    private suspend fun searchReservations(searchQuery: String) {
        // Queries under three characters, such as "ab", clear results and suggestions without a
        // request and leave isLoading as it was.
        if (searchQuery.length < 3) {
            stateFlow.update { it.copy(searchResults = emptyList(), searchSuggestionsResults = emptyList()) }
            return
        }

        stateFlow.update { it.copy(isLoading = true) }
        val userLocation = stateFlow.value.userLatLong
        val searchResults = reservationsRepo.fetchSearchResults(
            name = searchQuery,
            latitude = userLocation.latitude,
            longitude = userLocation.longitude,
        )
        val resultsEvents = searchResults.events
        val resultsLocations = searchResults.locations
        val resultsPlace = searchResults.venues
        val resultsSuggestions = searchResults.autocompleteSuggestions
        val searchUserLocation = searchResults.userLocation

        // The combined list puts venues first, then events, then locations.
        val all = resultsPlace + resultsEvents + resultsLocations

        // Set before the results are posted, so the first update that carries new results already
        // shows three entries.
        setResultsPage(INITIAL_PAGE_AMOUNT)
        stateFlow.update {
            it.copy(
                isLoading = false,
                searchResults = all,
                searchEventsResults = resultsEvents,
                searchVenuesResults = resultsPlace,
                searchLocationsResults = resultsLocations,
                searchSuggestionsResults = resultsSuggestions,
                searchUserLocationResult = searchUserLocation,
            )
        }
    }

    private suspend fun fetchUpcomingEvents() {
        val userLocation = stateFlow.value.userLatLong
        val upcomingEvents = reservationsRepo.fetchUpcomingEvents(
            latitude = userLocation.latitude,
            longitude = userLocation.longitude,
        )
        stateFlow.update { it.copy(upcomingEvents = upcomingEvents) }
    }

    /**
     * Passing false skips every view-all analytics event and only closes the events, locations and
     * venues lists.
     */
    private fun clearLoadingStates() {
        setLocationLoading(isLoading = false)
        setSearchLoading(isLoading = false)
        setResultsLoading(isLoading = false)
    }

    private fun hideLocationAcquisition() {
        stateFlow.update { it.copy(isViewLocationAcquisition = false) }
    }

    private fun trackReservationsEvent() {
        analyticsLogger.logProduct(ReservationsSearchSubmitEvent())
    }

    /**
     * Reached from SelectSearchEventsResult. It logs the post-search event selection and opens the
     * map at the result's coordinates, passed as strings.
     */
    private suspend fun openMapForResult(searchResult: SearchResult) {
        analyticsLogger.logProduct(ReservationsPostSearchSelectEventEvent())
        mutableEffects.emit(
            SearchNavigation.Navigate(
                destination = ReservationsScreen.Map,
                destinationArguments = MapArguments(
                    latitude = searchResult.latitude.toString(),
                    longitude = searchResult.longitude.toString(),
                    isNavigationInitiatedFromSearch = true,
                ),
            )
        )
    }

    /**
     * Reached from SelectSearchLocationsResult. It logs the post-search location selection and
     * opens the map at the result's coordinates.
     */
    private suspend fun openMapForEvent(searchResult: SearchResult) {
        analyticsLogger.logProduct(ReservationsPostSearchSelectLocationEvent())
        mutableEffects.emit(
            SearchNavigation.Navigate(
                destination = ReservationsScreen.Map,
                destinationArguments = MapArguments(
                    latitude = searchResult.latitude.toString(),
                    longitude = searchResult.longitude.toString(),
                    isNavigationInitiatedFromSearch = true,
                ),
            )
        )
    }

    /**
     * Reached from SelectSearchResult. It logs the post-search city selection and opens the map at
     * the result's coordinates.
     */
    private suspend fun openMapForCity(searchResult: SearchResult) {
        analyticsLogger.logProduct(ReservationsPostSearchSelectCityEvent())
        mutableEffects.emit(
            SearchNavigation.Navigate(
                destination = ReservationsScreen.Map,
                destinationArguments = MapArguments(
                    latitude = searchResult.latitude.toString(),
                    longitude = searchResult.longitude.toString(),
                    isNavigationInitiatedFromSearch = true,
                ),
            )
        )
    }

    /**
     * Reached from SelectSearchVenuesResult. It logs the post-search venue selection and opens the
     * map at the result's coordinates.
     */
    private suspend fun openMapForPlace(searchResult: SearchResult) {
        analyticsLogger.logProduct(ReservationsPostSearchSelectVenueEvent())
        mutableEffects.emit(
            SearchNavigation.Navigate(
                destination = ReservationsScreen.Map,
                destinationArguments = MapArguments(
                    latitude = searchResult.latitude.toString(),
                    longitude = searchResult.longitude.toString(),
                    isNavigationInitiatedFromSearch = true,
                ),
            )
        )
    }

    /**
     * Reached from SelectUpcomingEvent with a CompactEvent. It logs the upcoming-event selection
     * and opens the map at that event.
     */
    private suspend fun openMapForSuggestion(searchResult: SearchResult.CompactEvent) {
        analyticsLogger.logProduct(ReservationsSearchSelectUpcomingEventEvent())
        mutableEffects.emit(
            SearchNavigation.Navigate(
                destination = ReservationsScreen.Map,
                destinationArguments = MapArguments(
                    latitude = searchResult.latitude.toString(),
                    longitude = searchResult.longitude.toString(),
                    isNavigationInitiatedFromSearch = true,
                ),
            )
        )
    }

    private fun setResultsPage(resultsPage: Int) {
        stateFlow.update { it.copy(searchDisplayCount = resultsPage) }
    }

    /**
     * Drives isViewAllEvents. Dismiss sets it to true and logs view-all-events, and Retry sets it
     * to false with no log.
     */
    private fun setSearchLoading(isLoading: Boolean) {
        if (isLoading) {
            analyticsLogger.logProduct(ReservationsPostSearchSelectViewAllEventsEvent())
        }
        stateFlow.update { it.copy(isViewAllEvents = isLoading) }
    }

    /**
     * Drives isViewAllLocations. Load sets it to true and logs view-all-locations, and Refresh
     * sets it to false with no log.
     */
    private fun setLocationLoading(isLoading: Boolean) {
        if (isLoading) {
            analyticsLogger.logProduct(ReservationsPostSearchSelectViewAllLocationsEvent())
        }
        stateFlow.update { it.copy(isViewAllLocations = isLoading) }
    }

    /**
     * Drives isViewAllVenues. Cancel sets it to true and logs view-all-venues, and Close sets it
     * to false with no log.
     */
    private fun setResultsLoading(isLoading: Boolean) {
        if (isLoading) {
            analyticsLogger.logProduct(ReservationsPostSearchSelectViewAllVenuesEvent())
        }
        stateFlow.update { it.copy(isViewAllVenues = isLoading) }
    }

    private fun setLoading(isLoading: Boolean) {
        stateFlow.update { it.copy(isLoading = isLoading) }
    }

    /**
     * Closes all three view-all lists before showing the location acquisition view and logging
     * that it was seen.
     */
    private fun showLocationPrompt() {
        clearLoadingStates()
        analyticsLogger.logProduct(ReservationsSearchLocationServicesOffScreenViewedEvent())
        stateFlow.update { viewState -> viewState.copy(isViewLocationAcquisition = true) }
    }

    /**
     * Opening and closing the dialog both empty the places results and reset their error, so each
     * time the dialog opens it starts with no leftover matches.
     */
    private fun setNoResultsState(show: Boolean) {
        // searchQuery is left as it is
        stateFlow.update {
            it.copy(
                showZipcodeDialog = show,
                searchPlacesResults = emptyList(),
                searchPlacesErrorState = PlacesAPIErrorState.NoError
            )
        }
    }

    private fun setSearchQuery(newQuery: String) {
        stateFlow.update { it.copy(searchQuery = newQuery) }
    }

    /**
     * The prompt is shown from the first state only when the flag is on and the initial action is
     * Init with location services disabled. For a null or any other initial action it starts
     * hidden.
     */
    override fun createInitialState(): SearchReservationsViewState {
        val enableLocationFlag = ConfigBehavior.isFeatureEnabled(
            feature = FeatureFlags.RESERVATION_LOCATION_SCREEN_LOCATION_ENABLED
        )
        val isViewLocationAcquisition = enableLocationFlag &&
            initialAction.let { action ->
                action is SearchAction.Init && !action.hasLocationServicesEnabled
            }
        return SearchReservationsViewState.empty().copy(isViewLocationAcquisition = isViewLocationAcquisition)
    }

    /**
     * Init and UpdateLocationAccess run the same zero-state load, taking the services flag from
     * their own field.
     */
    override suspend fun handleAction(action: SearchAction) {
        when (action) {
            is SearchAction.Init -> fetchZeroStateValues(
                locationProvider = locationProvider,
                hasLocationServices = action.hasLocationServicesEnabled,
            )
            is SearchAction.ClearSearch -> clearSearchResults()
            is SearchAction.Submit -> trackReservationsEvent()
            is SearchAction.UpdateSearchQuery -> {
                // Logs the query only when it came from an autocomplete pick.
                if (action.fromAutoComplete) {
                    analyticsLogger.logProductWithParams(
                        event = ReservationsAutoSuggestValueEvent(query = action.newQuery)
                    )
                }

                // Stored before the length check in searchReservations, so short queries still
                // show in the field while their results are cleared.
                setSearchQuery(action.newQuery)
                searchReservations(action.newQuery)
            }
            is SearchAction.ChangeSearchLocation -> changeSearchLocation(action.location)
            is SearchAction.ShowLocationChangeDialog -> {
                // Logs only when the dialog opens, not when it closes.
                if (action.showDialog) {
                    analyticsLogger.logProduct(ReservationsSearchLocationButtonSelectedEvent())
                }
                setNoResultsState(action.showDialog)
            }
            is SearchAction.Back -> showMap()
            is SearchAction.SelectSearchResult -> openMapForCity(action.searchResult)
            is SearchAction.SelectSearchEventsResult -> openMapForResult(action.searchResult)
            is SearchAction.SelectSearchVenuesResult -> openMapForPlace(action.searchResult)
            is SearchAction.SelectUpcomingEvent -> openMapForSuggestion(action.searchResult)
            is SearchAction.SelectSearchLocationsResult -> openMapForEvent(action.searchResult)
            is SearchAction.Cancel -> setResultsLoading(isLoading = true)
            is SearchAction.Close -> setResultsLoading(isLoading = false)
            is SearchAction.Dismiss -> setSearchLoading(isLoading = true)
            is SearchAction.Retry -> setSearchLoading(isLoading = false)
            is SearchAction.Load -> setLocationLoading(isLoading = true)
            is SearchAction.Refresh -> setLocationLoading(isLoading = false)
            is SearchAction.UpdateLocationAccess -> fetchZeroStateValues(
                locationProvider = locationProvider,
                hasLocationServices = action.hasLocationAccess,
            )
            is SearchAction.SearchByCityOrZipcode -> searchCityOrZipcode(action.locationQuery)
        }
    }

    /**
     * Does not rethrow. It maps the throwable, copies its code and message into error, and clears
     * isLoading so a failed load does not leave the spinner showing.
     */
    override fun rethrowException(throwable: Throwable) {
        val apiError = throwable.mapException()
        stateFlow.update {
            it.copy(
                isLoading = false,
                error = Error(
                    code = apiError.code,
                    message = apiError.message,
                ),
            )
        }
    }
}
