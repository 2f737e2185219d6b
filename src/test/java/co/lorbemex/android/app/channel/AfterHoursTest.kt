/*
 * Checks that a menu picked outside its opening hours shows the after-hours title and description
 * in the channel picker and lists no channels. The backend's clock is fixed before the SDK starts,
 * so each hours check sees the same instant.
 */
package co.lorbemex.android.app.channel

import android.view.ViewGroup
import android.widget.TextView
import co.lorbemex.android.R
import co.lorbemex.android.openMenu
import co.lorbemex.android.pick
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SupportRule
import standin.idleUntil

/** A menu picked outside its opening hours: the channel picker shows the menu's after-hours message instead of channels. */
@RunWith(RobolectricTestRunner::class)
class AfterHoursTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun closedMenuShowsItsAfterHoursMessage() {
        // The fixed time falls outside the hours that the menu's description states, so the menu
        // counts as closed.
        rule.support.clock = Clock.fixed(Instant.parse("2026-12-15T22:00:00Z"), ZoneOffset.UTC)
        val sdk = openMenu(rule)
        pick(rule, sdk, "Parking tickets")
        check(idleUntil { sdk.findViewById<TextView>(R.id.title_view)?.text?.toString() == "Our ticket team is away" }) {
            "${sdk.findViewById<TextView>(R.id.title_view)?.text} ${sdk.supportFragmentManager.fragments} ${rule.support.requests}"
        }
        assertTrue(sdk.findViewById<TextView>(R.id.description).text.toString().startsWith("We answer tickets from 8:00 to 18:00 UTC."))
        // An empty channels_container shows that no channel was offered alongside the message.
        assertEquals(0, sdk.findViewById<ViewGroup>(R.id.channels_container).childCount)
    }
}
