/*
 * Launches ZoneActivity with a routing deep link as an ACTION_VIEW intent, then waits until the
 * nav controller reaches the parking session destination. Both checks must hold: the screen shown,
 * and the zone lookup request recorded by the rule's backend.
 */
package com.mitavik.android.features.sessions.router

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.SessionLinks
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule

/** The session notification's routing link (action 2: My parking) opened in ZoneActivity: the session is looked up on the stand-in, then My parking shows. */
@RunWith(RobolectricTestRunner::class)
class SessionActionRoutingFragmentTest {
    @get:Rule val stand = ManageBackendRule()

    @Test
    fun routingLinkLooksUpTheSessionAndOpensMyParking() {
        val link = SessionLinks.routing(2, 88001, 0)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, link, stand.context, ZoneActivity::class.java)).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // The result of standin.idleUntil is ignored here. The assertion below repeats the
        // condition, so a timeout fails with the current destination and the request log in its
        // message.
        standin.idleUntil(stepMs = 0) { nav.currentDestination?.id == R.id.parkingSessionFragment }
        assertTrue("at ${nav.currentDestination} after ${stand.backend.requests}", nav.currentDestination?.id == R.id.parkingSessionFragment)
        assertTrue(stand.backend.requests.toString(), stand.backend.requests.contains("GET /lotpayapi/parking/zone/ODZ6201"))
    }
}
