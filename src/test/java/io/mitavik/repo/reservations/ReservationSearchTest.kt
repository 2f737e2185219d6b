package io.mitavik.repo.reservations

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.NoNetworkException
import io.mitavik.configdata.models.StringFields
import io.mitavik.configdata.providers.SharedPreferencesConfigProvider
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.reservations.data.source.remote.di.ReservationsProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.backend.MitavikBackend

/**
 * Reservation search by location through the repository as ReservationsProvider builds it, against
 * the backend stand-in the app's configuration points at.
 */
@RunWith(RobolectricTestRunner::class)
class ReservationSearchTest {
    private lateinit var backend: MitavikBackend
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = ApplicationProvider.getApplicationContext()
        backend = MitavikBackend.start()
        ConfigBehavior.addProvider(
            SharedPreferencesConfigProvider(context.getSharedPreferences("config_overrides", Context.MODE_PRIVATE))
        )
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_API, backend.phxxUrl)
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DefaultNetworkModule.resetCaches()
    }

    @After
    fun tearDown() {
        DefaultNetworkModule.resetCaches()
        backend.stop()
    }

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
        assertEquals(42.0451, places.single().latitude, 1e-9)
    }

    @Test
    fun offlineSearchFailsBeforeAnyRequest() = runBlocking {
        val offline = object : ConnectivityStatus { override val isOnline = false }
        val repo = ReservationsProvider.provideReservationsRepo(context, connectivityStatus = offline)
        val served = backend.requests.size
        try {
            repo.fetchSearchResults("arena", 41.88, -87.67)
            throw AssertionError("expected NoNetworkException")
        } catch (expected: NoNetworkException) {
        }
        assertTrue(backend.requests.size == served)
    }
}
