/*
 * Checks ZoneActivity's start routing under Robolectric without any backend rule, using only the
 * application context. setUp runs before each test and resets config overrides and grants fine
 * location, which the start route depends on. Each test builds the activity and drains the main
 * looper before inspecting the nav host. The second test then passes a map link that has a
 * latitude but no longitude into the map's deepLink LiveData, and checks that the map stays open
 * and the link is cleared.
 */
package com.mitavik.android.features.ondemand.map

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.configstore.ConfigBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The map screen: with location granted, ZoneActivity's start routes to ParkFragment, the nav graph's map destination. */
@RunWith(RobolectricTestRunner::class)
class ParkFragmentMapTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Config overrides outlive a single test, and flags forced on by other test classes could
        // change the start route.
        ConfigBehavior.clearOverrides()
        // The permission must be granted before the activity is built, because routing happens
        // during setup.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test
    fun startReachesTheMap() {
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(context, ZoneActivity::class.java)).setup().get()
        // Draining the main looper lets the start navigation finish before the destination is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.onDemandMapFragment, host.navController.currentDestination?.id)
        // primaryNavigationFragment is the nav host's fragment for the current destination, so
        // this checks the class actually shown.
        assertTrue(host.childFragmentManager.primaryNavigationFragment is ParkFragment)
    }

    @Test
    fun mapLinkWithoutLongitudeLeavesTheMapOpen() {
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(context, ZoneActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val map = host.childFragmentManager.primaryNavigationFragment as ParkFragment

        // The link carries lat=41.9484 and no lng parameter.
        map.parkViewModel.deepLink.value = "app://parking/map?lat=41.9484"
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.onDemandMapFragment, host.navController.currentDestination?.id)
        // The cleared value shows the map consumed the link instead of leaving it pending.
        assertEquals("", map.parkViewModel.deepLink.value)
    }
}
