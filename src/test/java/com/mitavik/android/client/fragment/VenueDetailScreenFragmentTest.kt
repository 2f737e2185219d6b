/*
 * Checks the venue detail screen in two ways. The first test goes from the reservation map to
 * venue 301: it submits bounds, waits for the venue among the loaded venues and submits the sheet
 * request a pin tap would make. It then checks the header, the event rows in the child
 * VenueEventList, and the details page after the pager moves to page 1. The second test builds an
 * EventListAdapter directly with one heading and one event dated today. It applies the filter
 * option at index 3 and expects both rows to stay. The java.vm.name property is set once before
 * the class, ahead of any Retrofit client.
 */
package com.mitavik.android.client.fragment

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.Spinner
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.events.adapter.EventListAdapter
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.client.adapter.eventrecycler.EventListItem
import com.mitavik.android.client.adapter.eventrecycler.EventListSectionHeader
import com.mitavik.android.features.planned.reservation.MapAction
import com.mitavik.android.features.planned.reservation.ReserveFragment
import com.squareup.picasso.PicassoProvider
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.utils.utils.DateFormatter
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import java.time.ZonedDateTime
import java.util.Locale

/**
 * A venue pin of the reservation map → the venue's detail from the stand-in: its header (name and address line), its events under
 * month headings (the events page) and its description (the details page).
 */
@RunWith(RobolectricTestRunner::class)
class VenueDetailScreenFragmentTest {
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    companion object {
        /** Retrofit hands enqueue callbacks to the main thread only on Android's VM (it reads java.vm.name), as on a device. */
        @JvmStatic @BeforeClass
        fun dalvik() {
            // Set in @BeforeClass so that it is in place before the rule or the activity builds a
            // Retrofit client; the property stays set for the rest of the JVM.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    private fun idleUntil(what: String, condition: () -> Boolean) = check(standin.idleUntil(stepMs = 200, condition = condition)) { "not reached: $what" }

    @Test
    fun venuePinOpensItsEventsAndDetails() {
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.mitavik.android.client.com.squareup.picasso")
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val nav = host.navController
        idleUntil("the start (at ${nav.currentDestination})") { nav.currentDestination?.id == R.id.onDemandMapFragment }
        nav.navigate(R.id.reserveFragment, bundleOf("latitude" to "41.9484", "longitude" to "-87.6553"))
        idleUntil("the map") { host.childFragmentManager.primaryNavigationFragment is ReserveFragment }
        val map = host.childFragmentManager.primaryNavigationFragment as ReserveFragment
        map.viewModel.submitAction(MapAction.MapBoundsChanged(LatLngBounds(LatLng(41.85, -87.70), LatLng(42.00, -87.60)), 12))
        // The sheet request is sent only after venue 301 is among the loaded venues.
        idleUntil("the venue pins") { map.viewModel.sharedState.value.venueInfo.allVenues.any { it.id == 301 } }

        // What a tap on the venue's pin submits.
        map.viewModel.submitAction(MapAction.RequestBookReservationSheet(301))
        idleUntil("the venue screen (at ${nav.currentDestination})") { host.childFragmentManager.primaryNavigationFragment is VenueDetailScreenFragment }
        val venue = host.childFragmentManager.primaryNavigationFragment as VenueDetailScreenFragment
        // The view exists before the venue loads, so the wait also needs the header's text to be
        // filled in.
        idleUntil("the venue") { venue.view != null && venue.binding.headerView.binding.secondText.text.isNotEmpty() }
        assertEquals("Lakeside Field", venue.binding.headerView.binding.secondText.text.toString())
        // The address line: street1, street2 (empty in the stand-in's venue), city, state and zipcode.
        assertEquals("1060 W Addison St , Chicago, IL 60613", venue.binding.headerView.binding.firstText.text.toString())

        // single() fails unless the pager has created exactly one event list.
        val events = venue.childFragmentManager.fragments.filterIsInstance<VenueEventList>().single()
        val list = events.requireView().findViewById<RecyclerView>(R.id.venue_event_list)
        // Four rows in all, counting both the month headings and the events.
        idleUntil("the events") { list.adapter?.itemCount == 4 }
        // measure(0, 0) passes UNSPECIFIED specs, and the layout at 1080 by 1920 then creates the
        // rows. Headings are bare TextViews, while event rows hold an event_name view.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals("April 2027", (rows[0] as TextView).text.toString())
        assertEquals("Summer Concert", rows[1].findViewById<TextView>(R.id.event_name).text.toString())
        assertEquals("May 2027", (rows[2] as TextView).text.toString())

        // The pager creates the details page's fragment only after the page changes, so the test
        // waits for that fragment and its view.
        venue.binding.pager.currentItem = 1
        idleUntil("the details page") { venue.childFragmentManager.fragments.any { it is VenueLocationDetailFragment && it.view != null } }
        val details = venue.childFragmentManager.fragments.filterIsInstance<VenueLocationDetailFragment>().single()
        assertEquals("Ballpark", details.binding.subtitleText.text.toString())
    }

    @Test
    fun thisWeekListsTodaysEvent() {
        // Every row field comes from this one instant, so today's event falls within this week on
        // any day the test runs.
        val today = ZonedDateTime.now()
        val rows = listOf(
            EventListSectionHeader().apply { title = DateFormatter.formatterFor("MMMM yyyy", Locale.getDefault()).format(today); year = today.year },
            EventListItem().apply { label = "Match"; month = DateFormatter.formatterFor("MMM", Locale.getDefault()).format(today); day = today.dayOfMonth.toString(); year = today.year })
        // The year list holds only today's year, and the click listener does nothing because no
        // event is tapped.
        val adapter = EventListAdapter(rows, listOf(today.year), object : EventListAdapter.OnEventClickListener {
            override fun onEventClick(event: VenueEvent) {}
        })
        // Built but not created, because it is only a context for the Spinner and TextView that
        // the filter call takes.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        adapter.onFilterSelected(3, adapter, Spinner(activity), TextView(activity), activity) // this week
        // Two rows means the heading and today's event both survive the filter.
        assertEquals(2, adapter.itemCount)
    }
}
