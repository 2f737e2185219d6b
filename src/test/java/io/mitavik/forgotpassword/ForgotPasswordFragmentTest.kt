/*
 * Covers the forgot-password and check-email screens in ZoneActivity's Compose UI. open starts the
 * activity, waits for the nav host, navigates by the given link and idles the main looper, then
 * returns the host so a test can check the destination. The first test types an address with no at
 * sign and expects the local invalid-email error, with no sendLoginToken request recorded. The
 * second checks that the subtitle shows the address and that its button starts an activity in the
 * email app category.
 */
package io.mitavik.forgotpassword

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.LoginLinks
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil

/** Forgot password and check email, opened from ZoneActivity's nav graph by their deep links. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordFragmentTest {
    /**
     * Signed out; neither screen needs an account.
     */
    @get:Rule val rule = ManageBackendRule(signedIn = false)
    @get:Rule val compose = createEmptyComposeRule()

    private fun open(link: android.net.Uri): NavHostFragment {
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        host.navController.navigate(link)
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /**
     * Formats resource strings with the rule's context, so the expected texts match what the app
     * renders.
     */
    private fun string(id: Int, vararg args: Any) = rule.context.getString(id, *args)

    @Test
    fun invalidEmailIsCaughtBeforeAnyRequest() {
        val host = open(LoginLinks.forgotPassword(null))
        assertEquals(R.id.forgotPasswordFragment, host.navController.currentDestination?.id)
        // actions are dropped until the view model listens (see README, known issues)
        Thread.sleep(500)
        // The value has no at sign, so the form's own check can reject it before any request.
        compose.onNode(hasSetTextAction()).performTextInput("ada-at-example")
        compose.waitForIdle()
        // After Compose settles, the extra pause gives the text action time to reach the view
        // model before the send tap.
        Thread.sleep(300)
        compose.onNodeWithText(string(R.string.ss_magic_send_link_button)).performClick()
        // Waits up to ten seconds for the invalid-email message to appear.
        compose.waitUntil(10_000) {
            compose.onAllNodes(androidx.compose.ui.test.hasText(string(R.string.errors_email_invalid))).fetchSemanticsNodes().isNotEmpty()
        }
        // Proves the rejection was local: the backend saw no sendLoginToken call.
        assertTrue(rule.backend.requests.none { it.contains("sendLoginToken") })
    }

    @Test
    fun checkEmailShowsTheAddressAndOpensTheEmailApp() {
        open(LoginLinks.checkEmail("ada@example.com"))
        compose.onNodeWithText(string(R.string.forgot_password_check_email_subtitle, "ada@example.com")).assertExists()
        Thread.sleep(500)
        compose.onNodeWithText(string(R.string.forgot_password_open_email_btn)).performClick()
        val app = shadowOf(rule.context as android.app.Application)
        // The email app is started asynchronously, so the test polls until Robolectric has
        // recorded a started activity.
        idleUntil(20) { app.peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent that peekNextStartedActivity only looked at.
        assertTrue(app.nextStartedActivity.hasCategory(Intent.CATEGORY_APP_EMAIL))
    }

    /** Turns the main looper (effects are collected on it, App Check hands its token over on it) until [done]. */
}
