package co.lorbemex.android

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SupportRule
import standin.idleUntil

/** A menu that redirects to a message (the stand-in's redirection_extra): the SDK shows the message instead of channels. */
@RunWith(RobolectricTestRunner::class)
class SupportMessageTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun messageMenuShowsItsMessage() {
        val sdk = openMenu(rule)
        pick(rule, sdk, "Parking rules")
        check(idleUntil { sdk.supportFragmentManager.findFragmentByTag("MessageFragment")?.isResumed == true }) {
            "${sdk.supportFragmentManager.fragments} ${rule.support.requests}"
        }
        assertEquals("Each zone's rules and hours are on its sign.", sdk.findViewById<TextView>(R.id.message).text.toString())
    }
}
