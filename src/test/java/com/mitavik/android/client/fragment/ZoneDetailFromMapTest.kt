package com.mitavik.android.client.fragment

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.features.ondemand.map.ParkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ManageBackendRule
import standin.idleUntil

/**
 * A zone pin tapped on the map (ParkFragment's pin click hands the pin's zone to openPinZone) asks the stand-in for
 * the zone's options and opens the legacy zone detail, OnDemandZoneDetailInfoFragment, for that zone.
 */
@RunWith(RobolectricTestRunner::class)
class ZoneDetailFromMapTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    companion object {
        /**
         * Retrofit hands enqueue callbacks to the main thread only on Android's VM (it reads java.vm.name); the zone
         * detail's callbacks touch views, so this JVM names itself so, as a device would.
         */
        @JvmStatic @BeforeClass
        fun dalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun startOnMap(): NavHostFragment {
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }

    /** Runs the main looper until [done] or 10 s. */

    /** Opens OD-1001 from the map as its pin's click does and returns the zone detail once it shows the zone. */
    private fun openZoneDetail(): OnDemandZoneDetailInfoFragment {
        val host = startOnMap()
        val map = host.childFragmentManager.primaryNavigationFragment as ParkFragment

        map.openPinZone("1001", "Main St 100 block", "OD-1001", fragment = map)
        idleUntil(0) { host.navController.currentDestination?.id == R.id.onDemandZoneDetailInfoFragment }
        assertEquals(rule.backend.requests.toString(), R.id.onDemandZoneDetailInfoFragment, host.navController.currentDestination?.id)
        shadowOf(Looper.getMainLooper()).idle()
        val detail = host.childFragmentManager.primaryNavigationFragment as OnDemandZoneDetailInfoFragment
        assertEquals("OD-1001", detail.requireArguments().getString("internalZoneCode"))
        // The zone's header comes from the stand-in's zone (GET zone/OD-1001).
        idleUntil(0) { "Main St 100 block" in texts(detail.requireView()) }
        assertTrue(rule.backend.requests.toString(), texts(detail.requireView()).containsAll(listOf("1001", "Main St 100 block")))
        return detail
    }

    @Test
    fun tappedZoneOpensZoneDetail() {
        openZoneDetail()
    }

    /** The duration chosen on the zone detail's sheet is priced by the stand-in (guest price/OD-1001): 90 min at 2.50/h. */
    @Test
    fun chosenDurationShowsStandInPrice() {
        val detail = openZoneDetail()
        detail.timeChosen(90, false)
        idleUntil(0) { "$3.75" in texts(detail.requireView()) }
        assertTrue(rule.backend.requests.toString(), "$3.75" in texts(detail.requireView()))
    }

    /** A zone the backend doesn't know (zone options answer 404): the error is shown and the map stays. */
    @Test
    fun unknownZoneStaysOnMapWithError() {
        val host = startOnMap()
        val map = host.childFragmentManager.primaryNavigationFragment as ParkFragment

        map.openPinZone("9999", "Nowhere", "OD-9999", fragment = map)
        idleUntil(0) { ShadowToast.getLatestToast() != null }
        assertNotNull(rule.backend.requests.toString(), ShadowToast.getLatestToast())
        assertEquals(R.id.onDemandMapFragment, host.navController.currentDestination?.id)
    }
}
