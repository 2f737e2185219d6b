/*
 * Checks the SDK's in-app email form. With email_enhancement_enabled set on the rule's company,
 * the email channel opens EmailFragment instead of a mail app. Sending the filled form posts it to
 * the support backend, which records it in rule.support.emails. The menus are walked by
 * openChannelPicker, and the recorded fields are compared with what was typed and with the menu
 * that was picked.
 */
package co.lorbemex.android

import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SupportRule
import standin.idleUntil

/** The SDK's own email form (the company's enhanced email), reached from Ujet.start through the menus. */
@RunWith(RobolectricTestRunner::class)
class SupportEnhancedEmailTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun emailFormSendsToTheBackend() {
        rule.support.company.addProperty("email_enhancement_enabled", true)
        val sdk = openChannelPicker(rule)
        sdk.findViewById<View>(R.id.ujet_channel_email).performClick()
        // Both the fragment and its send button are waited for, because the fragment can be added
        // before its views exist.
        check(idleUntil { sdk.supportFragmentManager.fragments.any { it is EmailFragment } && sdk.findViewById<View>(R.id.send_button) != null }) {
            "${sdk.supportFragmentManager.fragments} ${rule.support.requests}"
        }
        val email = sdk.findViewById<EditText>(R.id.email_edit_text)
        val message = sdk.findViewById<EditText>(R.id.message_edit_text)
        sdk.findViewById<EditText>(R.id.name_edit_text).setText("Sam Driver")
        // Focus moves on and off each field as a user's would, and ends back on the email field
        // before sending.
        email.requestFocus()
        email.setText("sam@mitavik.example")
        message.requestFocus()
        message.setText("My session did not extend.")
        email.requestFocus()
        val send = sdk.findViewById<View>(R.id.send_button)
        // Send is polled until enabled instead of being read once, because its state changes only
        // as the main loop runs.
        check(idleUntil { send.isEnabled }) { "send stays disabled" }
        send.performClick()
        check(idleUntil { rule.support.emails.isNotEmpty() }) { "${rule.support.requests}" }
        val sent = rule.support.emails.single().fields
        assertEquals("sam@mitavik.example", sent["end_user_email"])
        // Only the start of the body is checked, so anything the SDK adds after the typed text
        // does not fail the test.
        assertTrue(sent["email_body"]!!.startsWith("My session did not extend."))
        // Menu 11 is the menu openChannelPicker ends on, the same id whose wait_times request it
        // waits for.
        assertEquals("11", sent["menu_id"])
    }
}
