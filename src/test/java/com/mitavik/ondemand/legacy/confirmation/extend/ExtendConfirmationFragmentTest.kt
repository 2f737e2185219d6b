/*
 * Reads session 88001 from the backend before and after the flow, launches ZoneActivity on an
 * extend routing link and taps confirm. It then waits to leave the confirmation screen and checks
 * three things: the PUT reached the backend, stopUtc moved by exactly the link's 30 minutes, and
 * the total price rose.
 */
package com.mitavik.ondemand.legacy.confirmation.extend

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.SessionLinks
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule
import java.math.BigDecimal

/** The notification's extend link (routing action 1, 30 minutes) opens the extend confirmation; confirming extends the session on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ExtendConfirmationFragmentTest {
    @get:Rule val stand = ManageBackendRule()

    /**
     * Asks the myParking handler directly for GET /lotpayapi/parking/active as user 1001 and picks
     * the action with id 88001; first throws NoSuchElementException if that session is absent.
     */
    @Suppress("UNCHECKED_CAST")
    private fun session(): Map<String, Any?> =
        ((stand.backend.myParking.answer("GET", "/lotpayapi/parking/active", null, "", 1001).second as Map<String, Any?>)["actions"] as List<Map<String, Any?>>)
            .first { it["id"] == 88001 }

    /**
     * The message is a lambda, so the destination and request log are read only when the assertion
     * runs, after waiting.
     */
    private fun idleUntil(what: () -> String, condition: () -> Boolean) = standin.idleUntil(condition = condition).let { assertTrue(what(), it) }

    @Test
    fun confirmingExtendsTheSessionByTheChosenMinutes() {
        val before = session()
        val activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, SessionLinks.routing(1, 88001, 30), stand.context, ZoneActivity::class.java)).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        idleUntil({ "at ${nav.currentDestination} after ${stand.backend.requests}" }) { nav.currentDestination?.id == R.id.extendConfirmationFragment }

        activity.findViewById<android.view.View>(R.id.extend_confirm).performClick()
        idleUntil({ "at ${nav.currentDestination} after ${stand.backend.requests}" }) { nav.currentDestination?.id != R.id.extendConfirmationFragment }

        assertTrue(stand.backend.requests.toString(), stand.backend.requests.contains("PUT /lotpayapi/parking/active/88001"))
        val after = session()
        val stop = { s: Map<String, Any?> -> java.time.LocalDateTime.parse(s["stopUtc"] as String) }
        assertEquals(stop(before).plusMinutes(30), stop(after))
        val price = { s: Map<String, Any?> -> (s["priceDetail"] as Map<*, *>)["totalPrice"] as BigDecimal }
        assertTrue("${price(before)} -> ${price(after)}", price(after) > price(before))
    }
}
