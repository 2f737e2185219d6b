/*
 * Checks that the SDK's email channel, when the company has no enhanced email, hands the menu's
 * address to an outside mail app. A compose activity is registered for message/rfc822 sends so the
 * send has a target. openChannelPicker then walks the menus, and the started intent is taken from
 * the application or from the SDK activity, with a chooser unwrapped if one is used.
 */
package co.lorbemex.android

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/** The SDK's email channel, reached from Ujet.start through the menus. */
@RunWith(RobolectricTestRunner::class)
class SupportEmailTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun emailChannelHandsOffToTheMailApp() {
        // The company has no enhanced email (the stand-in's email_enhancement_enabled): the menu's address goes to a mail app.
        shadowOf(rule.context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("message/rfc822"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.mail.example"; name = "Compose" } })
        val sdk = openChannelPicker(rule)
        sdk.findViewById<View>(R.id.ujet_channel_email).performClick()
        var sent: Intent? = null
        check(idleUntil {
            val next = shadowOf(rule.context as Application).nextStartedActivity ?: shadowOf(sdk).nextStartedActivity
            // A chooser carries the real send intent in EXTRA_INTENT. nextStartedActivity removes
            // each intent it returns, so `sent ?:` keeps the first one found across polls.
            sent = sent ?: next?.let { if (it.action == Intent.ACTION_CHOOSER) it.getParcelableExtra(Intent.EXTRA_INTENT) else it }
            sent?.action == Intent.ACTION_SEND
        }) { "${rule.support.requests}" }
        assertEquals(listOf("parking@mitavik.example"), sent!!.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}
