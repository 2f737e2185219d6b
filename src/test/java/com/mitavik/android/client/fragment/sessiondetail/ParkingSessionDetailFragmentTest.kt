/*
 * Opens ZoneActivity from a session routing link under Robolectric and waits until the session
 * detail screen shows the session's cost and zone. It then taps stop, confirms in the dialog, and
 * waits until the rule's backend has logged the DELETE for that session and navigation is back on
 * the session list. The session id 88001 ties the incoming link to the expected DELETE path.
 */
package com.mitavik.android.client.fragment.sessiondetail

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.SessionLinks
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule

/** The session notification's "details" link (action 0) opens the session detail through the router; stopping it there ends it on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ParkingSessionDetailFragmentTest {
    /**
     * The rule supplies the context and the backend whose request log is checked at the end.
     */
    @get:Rule val stand = ManageBackendRule()

    companion object {
        /** Retrofit hands enqueue callbacks (the stop's) to the main thread only on Android's VM (it reads java.vm.name). */
        @JvmStatic @BeforeClass
        fun dalvik() {
            // This is set in a class-level static hook so the property is in place before any test
            // in the class builds Retrofit.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /**
     * The message lambda is evaluated only when the wait fails, so it reports the state at
     * timeout, such as the current destination or the request log.
     */
    private fun idleUntil(what: () -> Any?, condition: () -> Boolean) =
        check(standin.idleUntil(condition = condition)) { "condition not met within 30 s at ${what()}" }

    @Test
    fun detailsLinkShowsTheSessionAndStopsIt() {
        // The 88001 in the routing link must match the id in the DELETE path asserted below.
        val activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, SessionLinks.routing(0, 88001, 0), stand.context, ZoneActivity::class.java)).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()
        // Reaching the destination alone is not enough, since its views can exist before the
        // session loads; the footer reading "$5.25" marks the data as bound.
        idleUntil({ nav.currentDestination }) { nav.currentDestination?.id == R.id.parkingSessionDetailFragment && text(R.id.footer_note) == "$5.25" }
        assertEquals("Wells St Meters", text(R.id.zone_name_text))
        assertEquals("6201", text(R.id.zone_code_text))

        activity.findViewById<android.view.View>(R.id.stop_button).performClick()
        // This is a function, not a value, because the dialog is added after the click, so each
        // call has to look it up by tag again.
        fun confirm() = activity.supportFragmentManager.findFragmentByTag("customAlertDialog") as? DialogFragment
        // The dialog may be created before it is shown, so the wait checks isShowing rather than
        // only the fragment.
        idleUntil({ activity.supportFragmentManager.fragments }) { confirm()?.dialog?.isShowing == true }
        confirm()!!.dialog!!.findViewById<android.view.View>(R.id.button_positive).performClick()
        // Both the recorded request and the return to the session list must hold; on timeout the
        // backend's request log is printed.
        idleUntil({ stand.backend.requests }) {
            stand.backend.requests.contains("DELETE /lotpayapi/parking/active/88001") && nav.currentDestination?.id == R.id.parkingSessionFragment
        }
    }
}
