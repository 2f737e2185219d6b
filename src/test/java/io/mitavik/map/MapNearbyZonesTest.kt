package io.mitavik.map

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.remote.LocationApi
import app.remote.ParkingSessionApi
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.location.LocationTracker
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.repo.AndroidConnectivityStatus
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.map.networking.MapRepo
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.repo.user.UserRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.ManageBackendRule

/**
 * Map job: the map view model centres on the device location, then fetches the zones of the
 * viewport around it from the stand-in's pins service: near zones as pins, a wide viewport as
 * clusters.
 */
@RunWith(RobolectricTestRunner::class)
class MapNearbyZonesTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    /** The device: permission granted, standing at Main St. */
    private val device = object : LocationTracker {
        // The one position that both location calls report, and the value the test later expects
        // the map to centre on.
        val here = LatLng(39.9526, -75.1652)
        // Each call makes a new flow that holds this position, so the location never moves during
        // the test.
        override fun getLocationFlow(): StateFlow<LatLng?> = MutableStateFlow(here)
        override suspend fun getCurrentLocation() = here
        override fun enable() {}
        override fun disable() {}
        // Reports tracking as on, which goes with enable and disable doing nothing.
        override fun isEnabled() = true
    }

    /**
     * Every dependency except the pins API comes from DefaultNetworkModule, so sessions, config
     * and connectivity act as they do in the app.
     */
    private fun mapViewModel(): MapViewModel {
        val context = rule.context
        // The pins service is on the primary host, which NetworkConfigProvider does not take from
        // config (see README known issues): its Retrofit is built on the stand-in's origin here.
        val pins = Retrofit.Builder().baseUrl(rule.backend.authUrl + "/")
            .client(DefaultNetworkModule.createOkHttpClient(context))
            .addConverterFactory(GsonConverterFactory.create(DefaultNetworkModule.getGson()))
            .build().create(LocationApi::class.java)
        // Work runs on Dispatchers.IO rather than a test dispatcher, which is why the test waits
        // on flows with timeouts instead of advancing a clock.
        val repo = MapRepo(
            pins,
            DefaultNetworkModule.createSessionClient(context).create(ParkingSessionApi::class.java),
            DefaultNetworkModule.getNetworkConfigProvider(context),
            AndroidConnectivityStatus(DefaultNetworkModule.getConnectivityManager(context)),
            DefaultNetworkModule.getGson(),
            Dispatchers.IO,
        )
        // The preferences file "map_test" is kept apart from the app's own map preferences.
        return MapViewModel(
            SavedStateHandle(), Dispatchers.IO,
            sharedPreferences = context.getSharedPreferences("map_test", Context.MODE_PRIVATE),
            configBehavior = ConfigBehavior,
            userRepo = UserRepo.create(context),
            locationService = device,
            mapRepo = repo,
        ).also { Thread.sleep(500) } // actions sent before the view model subscribes are dropped
    }

    /**
     * Builds a square span degrees on each side, centred on center: span 0.01 around latitude
     * 39.9526 gives 39.9476 to 39.9576. The zoom is 15 on every call, so the two fetches differ
     * only in their bounds.
     */
    private fun MapViewModel.fetchAround(center: LatLng, span: Double): List<MapRenderableData> = runBlocking {
        // Keeping the state from before the action means a state left over from an earlier fetch,
        // which may also have didUpdateMapRenderables set, is not taken as the answer.
        val before = sharedState.value
        submitAction(MapAction.MapBoundsChanged(
            LatLngBounds(LatLng(center.latitude - span / 2, center.longitude - span / 2), LatLng(center.latitude + span / 2, center.longitude + span / 2)),
            15f,
        ))
        // The timeout fails the test after 10 s rather than letting it hang if no update arrives;
        // the main looper is idled afterwards so main-thread work posted by the update has run.
        withTimeout(10_000) {
            sharedState.first { it != before && it.didUpdateMapRenderables }
        }.mapRenderableUpdates.addedRenderables.also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun nearbyZonesAroundTheDeviceBecomePinsAndAWideViewClusters() {
        val map = mapViewModel()
        val centred = runBlocking {
            // MapReady(true) makes the view model centre on the device, and that is reported as an
            // effect rather than as state.
            map.submitAction(MapAction.MapReady(true))
            withTimeout(10_000) { map.effectFlow.first { it is MapEvent.MapLocationUpdate } } as MapEvent.MapLocationUpdate
        }
        assertEquals(device.here, centred.location)

        // A 0.01 degree square around the device, the narrow viewport.
        val near = map.fetchAround(centred.location, 0.01)
        // Sorting makes the check independent of pin order, and filterIsInstance leaves out any
        // renderable that is not a zone.
        assertEquals(listOf("1001", "1002", "1003"),
            near.filterIsInstance<MapZoneInfo>().map { it.signageCode }.sorted())

        // A square 20 times wider, 0.2 degrees on each side, around the same centre.
        val wide = map.fetchAround(centred.location, 0.2).filterIsInstance<MapRenderableData.MapCluster>()
        // Exactly one cluster is expected, and it must hold three zones.
        assertEquals(listOf(3), wide.map { it.zones.size })
    }
}
