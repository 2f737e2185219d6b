package com.mitavik.android.client.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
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
 * The older location permission screen. Nothing in the code navigates to it (startup and onboarding open
 * io.mitavik.permissions' screen), so it is opened from its nav graph destination in ZoneActivity.
 */
@RunWith(RobolectricTestRunner::class)
class LocationPermissionFragmentTest {
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    @Test
    fun asksForLocationAndOpensTheMapEvenWhenDenied() {
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        check(standin.idleUntil { nav.currentDestination != null })
        nav.navigate(R.id.locationPermissionFragment)
        check(standin.idleUntil { activity.findViewById<View>(R.id.action_button) != null })

        activity.findViewById<View>(R.id.action_button).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        assertTrue(ViewModelProvider(activity)[ParkViewModel::class.java].permissionState().requested)

        // The user denies: the map opens all the same, and back does not return to the prompt.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        check(standin.idleUntil { nav.currentDestination?.id == R.id.onDemandMapFragment }) { "at ${nav.currentDestination}" }
        assertTrue(runCatching { nav.getBackStackEntry(R.id.locationPermissionFragment) }.isFailure)
    }
}
