/*
 * Drives the legacy forgot-password fragment of ZoneActivity's nav graph with a signed-out
 * ManageBackendRule. open() starts the activity, waits for the nav host, navigates to the
 * destination, drains the main looper and returns the fragment then shown. Each test types into
 * the form's email field, clicks submit, and checks the field's error, the button's enabled state
 * and the request log kept by the rule's backend. A malformed address is stopped before any
 * request is sent, while a well-formed one always reaches the reset endpoint.
 */
package com.mitavik.android.client.fragment

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil

/** The legacy forgot password screen of the nav graph against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LegacyForgotPasswordFragmentTest {
    /**
     * Signed out, since the reset flow serves users who cannot sign in; the backend keeps requests
     * as "METHOD path" strings, which the tests search by prefix or substring.
     */
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    private fun open(): LegacyForgotPasswordFragment {
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Waits for the host to start before navigating, so the controller has its graph when
        // navigate() is called.
        standin.awaitStart(host)
        host.navController.navigate(R.id.legacyForgotPasswordFragment)
        // Drains posted work so the navigation transaction commits and the new fragment becomes
        // the primary navigation fragment that the cast reads.
        shadowOf(Looper.getMainLooper()).idle()
        return host.childFragmentManager.primaryNavigationFragment as LegacyForgotPasswordFragment
    }

    @Test
    fun knownEmailGetsTheResetMail() {
        val form = open().binding.formBinding
        form.emailField.setText("ada@example.com")
        form.submitButton.performClick()
        // Waits until the reset POST shows up in the log; the idle after it lets the response's
        // callback reach the main thread before the asserts.
        idleUntil(0) { rule.backend.requests.any { it.startsWith("POST /lotpayapi/message/resetpassword") } }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(form.emailLayout.error)
        // Stays disabled after success.
        assertFalse(form.submitButton.isEnabled)
        // Lets the confirmation Snackbar come and go, so its animation does not run in the next test.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
    }

    @Test
    fun unknownOrMalformedEmailIsShownOnTheField() {
        val form = open().binding.formBinding
        form.emailField.setText("not-an-email")
        form.submitButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The malformed address is rejected on the device: the field shows the invalid-email
        // string, and the next line proves no reset request went out.
        assertEquals(form.root.context.getString(R.string.error_invalid_mitavik_email), form.emailLayout.error.toString())
        assertTrue(rule.backend.requests.none { it.contains("resetpassword") })

        form.emailField.setText("nobody@example.com")
        form.submitButton.performClick()
        // The button being enabled again marks the end of the round trip, because success keeps it
        // disabled; the server's refusal then leaves a non-empty error.
        idleUntil(0) { form.submitButton.isEnabled }
        assertTrue(form.emailLayout.error.toString().isNotEmpty())
        assertTrue(rule.backend.requests.any { it.contains("resetpassword") })
    }
}
