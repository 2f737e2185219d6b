/*
 * Runs the reservation search, which is Compose UI inside fragments, in a ZoneActivity that
 * Robolectric builds itself, so the Compose rule starts empty and attaches to whatever is on
 * screen. Control goes from the reservations destination to the search screen, through a city
 * search and an event tap, to ReserveFragment. The test then feeds map bounds to the fragment's
 * view model and waits for the zone list to reach two items. Every wait drains Robolectric's
 * paused main looper, because posted work does not run otherwise.
 */
package com.mitavik.android.features.planned.reservation

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.squareup.picasso.PicassoProvider
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/**
 * Search → an upcoming event → the reservation map at its venue: the zones the stand-in prices in
 * the map's bounds reach the map's zone list through the view model.
 */
@RunWith(RobolectricTestRunner::class)
class ReserveFragmentTest {
    /**
     * Order 0 makes this the outer rule, so the backend is up before the Compose rule starts and
     * is torn down after it.
     */
    @get:Rule(order = 0)
    val stand = ManageBackendRule(signedIn = false)
    /**
     * The empty rule launches no activity; Robolectric.buildActivity below provides it.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * This polls for up to 10_000 ms and drains the main looper on each poll, so pending
     * recompositions and callbacks run between checks.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun eventFromSearchOpensTheMapWithItsZones() {
        // Robolectric creates manifest providers only on demand; the zone list's Picasso needs its own.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.mitavik.android.client.com.squareup.picasso")
        // Both flags are forced on for this path. Overrides persist across tests, which is why
        // ParkFragmentMapTest clears them.
        ConfigBehavior.setFeatureOverride(FeatureFlags.FORCE_NEW_RESERVATIONS_SEARCH_ENABLED, true)
        ConfigBehavior.setFeatureOverride(FeatureFlags.RESERVATION_LOCATION_SCREEN_LOCATION_ENABLED, true)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val nav = host.navController
        // The id navigated to is reservationsScreen, but the wait checks for
        // searchReservationsFragment, the destination this navigation reaches.
        nav.navigate(R.id.reservationsScreen)
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); nav.currentDestination?.id == R.id.searchReservationsFragment }

        // No location permission is granted in this test, so this prompt is the marker that the
        // search screen has composed.
        waitFor("Enable location services")
        // The unmerged tree is searched so the tagged node is found even if a parent merges its
        // semantics.
        compose.onNodeWithTag("currentCity", useUnmergedTree = true).performClick()
        // onNode requires exactly one match, so this assumes the screen has a single editable
        // field once the city picker is open.
        val cityField = compose.onNode(hasSetTextAction())
        cityField.performTextInput("evanston")
        // The IME action submits the typed text, which starts the city search whose result is
        // awaited next.
        cityField.performImeAction()
        waitFor("Evanston, IL")
        compose.onNodeWithText("Evanston, IL").performClick()
        waitFor("Summer Concert")
        compose.onNodeWithText("Summer Concert").performClick()

        // Tapping the event navigates to ReserveFragment, which is then read as the primary
        // navigation fragment.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); nav.currentDestination?.id == R.id.reserveFragment }
        val map = host.childFragmentManager.primaryNavigationFragment as ReserveFragment
        // The map reports its bounds once the camera settles (no map renders under Robolectric).
        map.viewModel.submitAction(MapAction.MapBoundsChanged(LatLngBounds(LatLng(41.85, -87.70), LatLng(42.00, -87.60)), 12))
        val list = map.requireView().findViewById<RecyclerView>(R.id.reserve_zone_list)
        // The longer 20 s limit covers zone pricing through the backend. Each poll advances the
        // paused clock by 400 ms, so work delayed on the main looper also fires.
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
            // Two items are expected, because the backend prices two zones inside these bounds and
            // a zone outside them is left out.
            list.adapter!!.itemCount == 2
        }
        // The latitude argument is stored as a string and equals the event venue's latitude.
        assertEquals("41.9484", map.requireArguments().getString("latitude"))
    }
}
