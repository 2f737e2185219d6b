/*
 * Checks that picking a menu that redirects to a web page makes the SDK send a VIEW intent for the
 * page's URL and finish its own activity. The intent is looked for first on the SDK activity, then
 * on the application, and the first one found is kept.
 */
package co.lorbemex.android

import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/** A menu that redirects to a web page (the stand-in's FAQ menu): the SDK opens the page and closes. */
@RunWith(RobolectricTestRunner::class)
class SupportWebPageTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun faqMenuOpensItsPage() {
        val sdk = openMenu(rule)
        pick(rule, sdk, "Parking FAQ")
        var opened: Intent? = null
        check(idleUntil {
            opened = opened ?: shadowOf(sdk).nextStartedActivity ?: shadowOf(rule.context as Application).nextStartedActivity
            opened?.action == Intent.ACTION_VIEW
        }) { "$opened ${sdk.supportFragmentManager.fragments} ${rule.support.requests}" }
        assertEquals("https://mitavik.example/help/faq", opened!!.dataString)
        // The SDK screen must close instead of staying behind the page.
        assertTrue(sdk.isFinishing)
    }
}
