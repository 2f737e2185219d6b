/*
 * Queries the reservations repository from ReservationsProvider against the backend the rule
 * points the app's configuration at. A location search returns venues nearest first, events and a
 * city label. Upcoming events are fetched for other coordinates, and a place name resolves to
 * coordinates. With a ConnectivityStatus reporting offline, a search throws NoNetworkException and
 * the request log does not grow.
 */
package io.mitavik.repo.reservations

import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.NoNetworkException
import io.mitavik.repo.reservations.data.source.remote.di.ReservationsProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule

/**
 * Reservation search by location through the repository as ReservationsProvider builds it, against
 * the backend stand-in the app's configuration points at.
 */
@RunWith(RobolectricTestRunner::class)
class ReservationSearchTest {
    @get:Rule
    val stand = ManageBackendRule(signedIn = false)
    /**
     * Getters rather than stored values, so the rule's backend and context are read only inside a
     * test, after the rule has set them up.
     */
    private val backend get() = stand.backend
    private val context get() = stand.context

    @Test
    fun searchesVenuesEventsAndPlacesAroundALocation() = runBlocking {
        val repo = ReservationsProvider.provideReservationsRepo(context)

        // Near Wrigleyville: the two Chicago venues, nearest first; the Atlanta one is out of range.
        val near = repo.fetchSearchResults(null, 41.95, -87.65)
        assertEquals(listOf("Lakeside Field", "United Arena"), near.venues.map { it.name })
        assertEquals(listOf("Summer Concert", "Hockey Night", "Lakers at Bears"), near.events.map { it.name })
        assertEquals("Chicago, IL", near.userLocation)

        val upcoming = repo.fetchUpcomingEvents(33.75, -84.39, count = 10)
        assertEquals(listOf("Cup Final"), upcoming.map { it.name })
        assertEquals("Peach Stadium", upcoming.single().venueName)

        val places = repo.fetchPlaces("evanston")!!
        assertEquals("Evanston, IL", places.single().name)
        // A tolerance of 1e-9 makes this an exact match in practice.
        assertEquals(42.0451, places.single().latitude, 1e-9)
    }

    @Test
    fun offlineSearchFailsBeforeAnyRequest() = runBlocking {
        val offline = object : ConnectivityStatus { override val isOnline = false }
        val repo = ReservationsProvider.provideReservationsRepo(context, connectivityStatus = offline)
        // Request count before the call; an unchanged count afterwards shows the offline check
        // runs before any request is sent.
        val served = backend.requests.size
        try {
            repo.fetchSearchResults("arena", 41.88, -87.67)
            // Reached only when no exception was thrown.
            throw AssertionError("expected NoNetworkException")
        } catch (expected: NoNetworkException) {
        }
        assertTrue(backend.requests.size == served)
    }
}
