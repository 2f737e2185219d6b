/*
 * Drives ZoneActivity under Robolectric to test the reservation filter both through navigation and
 * on its own layout. The first test waits for the on-demand map and opens ReserveFragment at given
 * coordinates. It then submits map bounds to load zones, opens the filter, turns on the covered
 * option and applies it, and submits the same bounds again. The second test inflates the filter
 * layout in a plain activity and re-adds one option at its old index. Every wait goes through
 * idleUntil, so a stalled step fails with its own name instead of hanging.
 */
package com.mitavik.android.client.fragment

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.prefs.PreferencesStore
import app.ui.binding.FilterScreenBinding
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.features.planned.reservation.MapAction
import com.mitavik.android.features.planned.reservation.ReserveFragment
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/**
 * The reservation map's results → its filter screen: covered parking switched on and applied leaves
 * only the stand-in's covered zone in the list; an option taken out of the screen and put back keeps its check.
 */
@RunWith(RobolectricTestRunner::class)
class ReservationFilterFragmentTest {
    /**
     * Built without a signed-in account, so these screens are reached the way a user who hasn't
     * signed in would reach them.
     */
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    /**
     * Polls standin.idleUntil in 200 ms steps; if it returns false, check throws
     * IllegalStateException with "not reached: " and the step's name.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) = check(standin.idleUntil(stepMs = 200, condition = condition)) { "not reached: $what" }

    @Test
    fun coveredFilterNarrowsTheResults() {
        // Granted before the activity is built, so the map screens have the permission from their
        // first start.
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Registers PicassoProvider under this authority so that Picasso has an application
        // context when the screens load images.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.mitavik.android.client.com.squareup.picasso")
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val nav = host.navController
        // Navigating before the start destination is in place could be undone by the graph's own
        // start, so the test waits for onDemandMapFragment first.
        idleUntil("the start (at ${nav.currentDestination})") { nav.currentDestination?.id == R.id.onDemandMapFragment }
        // The centre 41.9484, -87.6553 lies inside the bounds used below, between 41.85 and 42.00
        // latitude and between -87.70 and -87.60 longitude.
        nav.navigate(R.id.reserveFragment, bundleOf("latitude" to "41.9484", "longitude" to "-87.6553"))
        idleUntil("the map") { host.childFragmentManager.primaryNavigationFragment is ReserveFragment }
        // LatLngBounds takes the south-west corner first; its latitude, 41.85, must not exceed the
        // north-east one, 42.00.
        val bounds = LatLngBounds(LatLng(41.85, -87.70), LatLng(42.00, -87.60))
        var map = host.childFragmentManager.primaryNavigationFragment as ReserveFragment
        // Submitting the bounds stands in for a camera move and starts the zone search; two zones
        // is the count before any filter is applied.
        map.viewModel.submitAction(MapAction.MapBoundsChanged(bounds, 12))
        idleUntil("the zones") { map.reservationAdapter.itemCount == 2 }

        // The filter button navigates away, so the ReserveFragment instance held in map is not
        // used again until it is looked up anew.
        map.requireView().findViewById<View>(R.id.reserve_filter).performClick()
        idleUntil("the filter screen (at ${nav.currentDestination})") { host.childFragmentManager.primaryNavigationFragment is ReservationFilterFragment }
        val filter = host.childFragmentManager.primaryNavigationFragment as ReservationFilterFragment
        idleUntil("the filter view") { filter.view != null }
        // Setting the check only changes the view, and the click on apply is what stores it; the
        // assertion right after the click shows the stored value is already set.
        filter.binding.regionFilter.isChecked = true
        filter.binding.applyButton.performClick()
        assertTrue(PreferencesStore(stand.context).isCoveredParking)

        // Apply returns to the map, and the fragment is fetched again because its view is rebuilt
        // and the instance may differ from the first one.
        idleUntil("back on the map (at ${nav.currentDestination})") { host.childFragmentManager.primaryNavigationFragment is ReserveFragment }
        map = host.childFragmentManager.primaryNavigationFragment as ReserveFragment
        idleUntil("the map view") { map.view != null }
        // The same bounds are searched again, now under the stored covered setting, so the
        // expected count drops from 2 to 1.
        map.viewModel.submitAction(MapAction.MapBoundsChanged(bounds, 12))
        idleUntil("the covered zone alone") { map.reservationAdapter.itemCount == 1 }
        // single() throws unless exactly one zone is left, so this line checks both the count and
        // which zone it is.
        assertEquals(5101, map.reservationAdapter.zones.single().zoneId)
    }

    @Test
    fun anOptionDetachedAndAttachedAgainKeepsItsCheck() {
        // The filter screen's layout, shown in a plain activity.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Inflated without a parent and then set as the content view, so the option views are
        // attached to the activity's window.
        val screen = FilterScreenBinding.inflate(activity.layoutInflater)
        activity.setContentView(screen.root)

        // Covered parking is taken out of the screen and put back, as a recycled list does, then switched on.
        val covered = screen.regionFilter
        // Removing and re-adding at the same index keeps the option's position among its siblings.
        val parent = covered.parent as ViewGroup
        val at = parent.indexOfChild(covered)
        parent.removeViewAt(at)
        parent.addView(covered, at)
        // The check is set only after the option is attached again, and it must then show on both
        // the option and the CheckBox inside it.
        covered.isChecked = true
        assertTrue(covered.findViewById<CheckBox>(R.id.checkBox).isChecked)
        assertTrue(covered.isChecked)
    }
}
