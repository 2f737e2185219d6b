/*
 * Drives SearchReservationsViewModel directly against the rule's backend, with a location provider
 * fixed near Wrigleyville and IO for work. Actions go in through submitAction, and results are
 * read by polling sharedState with awaitState. awaitState returns the first state that meets a
 * condition, or fails after 30 seconds with the last state seen. One test checks the zero state
 * around the device and then a typed query's results. The other checks that a blank city query and
 * an empty search query are handled with no request logged.
 */
package io.mitavik.reservations.search

import android.location.Location
import app.location.LocationDetails
import com.google.android.gms.maps.model.LatLng
import com.mitavik.location.LocationProvider
import io.mitavik.reservations.models.PlacesAPIErrorState
import io.mitavik.repo.reservations.data.source.remote.di.ReservationsProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule

/**
 * The reservation search view model against the backend stand-in: the zero state around the user,
 * a typed query reaching results, and empty queries caught before any request.
 */
@RunWith(RobolectricTestRunner::class)
class SearchReservationsViewModelTest {
    @get:Rule
    val stand = ManageBackendRule(signedIn = false)
    private val backend get() = stand.backend
    private val context get() = stand.context

    /** The device near Wrigleyville. */
    private val device = object : LocationProvider {
        override suspend fun getLastLocation2(): Location? = null
        override suspend fun getCityState(): LocationDetails? = null
        override suspend fun getLastLocation(): LatLng? = LatLng(41.95, -87.65)
    }

    private fun viewModel() = SearchReservationsViewModel(
        reservationsRepo = ReservationsProvider.provideReservationsRepo(context),
        locationProvider = device,
        dispatcher = Dispatchers.IO,
        // One thread, as the app's main dispatcher: the action subscription starts before the
        // first submitted action is emitted.
        actionDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
    )

    /**
     * Polls every 20 ms; the returned state is the one that passed the check, not a later read.
     */
    private fun SearchReservationsViewModel.awaitState(what: String, check: (SearchReservationsViewState) -> Boolean): SearchReservationsViewState {
        val until = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < until) {
            val state = sharedState.value
            if (check(state)) return state
            Thread.sleep(20)
        }
        throw AssertionError("$what not reached: ${sharedState.value}")
    }

    @Test
    fun searchReachesResultsAroundTheUser() {
        val vm = viewModel()
        vm.submitAction(SearchAction.Init(hasLocationServicesEnabled = true))
        // Waiting for a city name and loading done means the zero-state lists have settled too.
        val zero = vm.awaitState("zero state") { it.cityName.isNotEmpty() && !it.isLoading }
        assertEquals(LatLng(41.95, -87.65), zero.userLatLong)
        assertEquals("Chicago, IL", zero.cityName)
        assertEquals(listOf("Lakeside Field", "United Arena"), zero.emptyStateResults.map { it.name })
        assertEquals(listOf("Summer Concert", "Hockey Night", "Lakers at Bears"), zero.upcomingEvents.map { it.name })

        vm.submitAction(SearchAction.UpdateSearchQuery("Lakers", fromAutoComplete = false))
        val found = vm.awaitState("search results") { it.searchQuery == "Lakers" && !it.searchResults.isNullOrEmpty() }
        assertEquals(listOf("Lakers at Bears"), found.searchEventsResults.map { it.name })
        assertEquals(listOf("Lakers at Bears"), found.searchResults!!.map { it.name })
        assertEquals(3, found.searchDisplayCount)
    }

    @Test
    fun emptyQueriesAreCaughtWithoutARequest() {
        val vm = viewModel()
        // Request count before any action; it must be unchanged at the end.
        val served = backend.requests.size

        vm.submitAction(SearchAction.SearchByCityOrZipcode("   "))
        val city = vm.awaitState("city/zip error") { it.searchPlacesErrorState != PlacesAPIErrorState.NoError }
        // Whitespace only counts as an invalid city or zip code, and the places results are left
        // empty.
        assertEquals(PlacesAPIErrorState.InvalidZipCodeOrCityName, city.searchPlacesErrorState)
        assertEquals(emptyList<Any>(), city.searchPlacesResults)

        vm.submitAction(SearchAction.UpdateSearchQuery("", fromAutoComplete = false))
        vm.submitAction(SearchAction.ShowLocationChangeDialog(showDialog = true))
        // Actions run in order on the single action thread, so once the dialog shows, the empty
        // query before it has already cleared the results.
        val cleared = vm.awaitState("dialog shown") { it.showZipcodeDialog }
        assertEquals(emptyList<Any>(), cleared.searchResults)
        // Neither action reached the backend.
        assertEquals(served, backend.requests.size)
    }
}
