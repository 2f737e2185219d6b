/*
 * Starts ZoneActivity signed out with fine location granted and waits until the nav controller
 * reaches the on-demand map. It then selects the More item on the bottom navigation view. The test
 * passes once the controller is at the More destination and its recycler view's adapter reports at
 * least one entry. Each wait fails with the current destination in its message.
 */
package com.mitavik.android.client.fragment

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil

/** The More tab from the app's start: the map's bottom navigation opens the More menu with its entries. */
@RunWith(RobolectricTestRunner::class)
class MoreNavigationFragmentTest {
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    @Test
    fun bottomBarOpensTheMoreMenu() {
        // Granting location before the activity is built lets startup land on the map, which the
        // test waits for first.
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        check(idleUntil { nav.currentDestination?.id == R.id.onDemandMapFragment }) { "at ${nav.currentDestination}" }

        // Setting selectedItemId goes through the view's item selection as a tap would, so the
        // bar's navigation wiring runs.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.moreNavigationFragment
        // Gives zero while the recycler view or its adapter is missing, so the wait keeps polling
        // instead of throwing.
        fun entries() = (activity.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0)
        check(idleUntil { nav.currentDestination?.id == R.id.moreNavigationFragment && entries() > 0 }) { "at ${nav.currentDestination}, ${entries()} entries" }
    }
}
