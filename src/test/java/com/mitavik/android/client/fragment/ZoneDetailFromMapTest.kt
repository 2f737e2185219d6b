package com.mitavik.android.client.fragment

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.features.ondemand.map.ParkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ManageBackendRule

/**
 * A zone pin tapped on the map (ParkFragment's pin click hands the pin's zone to openPinZone) asks the stand-in for
 * the zone's options and opens the legacy zone detail, OnDemandZoneDetailInfoFragment, for that zone.
 */
@RunWith(RobolectricTestRunner::class)
class ZoneDetailFromMapTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    private fun startOnMap(): NavHostFragment {
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }

    @Test
    fun tappedZoneOpensZoneDetail() {
        val host = startOnMap()
        val map = host.childFragmentManager.primaryNavigationFragment as ParkFragment

        map.openPinZone("1001", "Main St 100 block", "OD-1001", fragment = map)
        val deadline = System.currentTimeMillis() + 10_000
        while (host.navController.currentDestination?.id != R.id.onDemandZoneDetailInfoFragment && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(rule.backend.requests.toString(), R.id.onDemandZoneDetailInfoFragment, host.navController.currentDestination?.id)
        shadowOf(Looper.getMainLooper()).idle()
        val detail = host.childFragmentManager.primaryNavigationFragment as OnDemandZoneDetailInfoFragment
        assertEquals("OD-1001", detail.requireArguments().getString("internalZoneCode"))
    }

    /** A zone the backend doesn't know (zone options answer 404): the error is shown and the map stays. */
    @Test
    fun unknownZoneStaysOnMapWithError() {
        val host = startOnMap()
        val map = host.childFragmentManager.primaryNavigationFragment as ParkFragment

        map.openPinZone("9999", "Nowhere", "OD-9999", fragment = map)
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotNull(rule.backend.requests.toString(), ShadowToast.getLatestToast())
        assertEquals(R.id.onDemandMapFragment, host.navController.currentDestination?.id)
    }
}
