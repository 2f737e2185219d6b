/*
 * Checks the compose account overview in ZoneActivity. openLoaded signs in and opens the overview
 * by deep link. It waits for the phone row to be drawn, sends the view model an
 * AccountOverviewEmpty action, then waits until either email-verification row appears. Each test
 * forces feature flags on first, then clicks a row and waits for the nav controller to reach that
 * row's destination. An After hook clears the overrides between tests.
 */
package io.mitavik.settings.account.ui.overview

import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import org.junit.After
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

/** The account settings overview, opened from ZoneActivity's nav graph by its deep link, signed in. */
@RunWith(RobolectricTestRunner::class)
class NewAccountSettingsOverviewFragmentTest {
    /**
     * The email given here is the one the tests later look for on screen.
     */
    @get:Rule val rule = ManageBackendRule(signedIn = false, email = "alan@example.com", password = "Turing#42")
    /**
     * The empty compose rule sets no content of its own; it finds the compose nodes the fragments
     * inside ZoneActivity draw.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @After
    fun clearFlags() = ConfigBehavior.clearOverrides()

    /** The account is loaded once the verification line (verified, or the warning) shows. */
    private fun loaded() =
        (compose.onAllNodesWithTag("emailVerified").fetchSemanticsNodes() + compose.onAllNodesWithTag("secureYourAccount").fetchSemanticsNodes()).isNotEmpty()

    /**
     * Opens the overview and waits for the account; once the screen is drawn the load is asked for
     * again, as each new view of the screen does.
     */
    private fun openLoaded(): NavHostFragment {
        rule.signInWithSso()
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        host.navController.navigate(Uri.parse("app://settings.account.example"))
        shadowOf(Looper.getMainLooper()).idle()
        // Fails early if the deep link resolved to any other destination.
        assertEquals(R.id.accountSettings, host.navController.currentDestination?.id)
        // The phone row in the semantics tree marks the screen as drawn; the load action is sent
        // only after that.
        idleUntil(20) { compose.onAllNodesWithTag("updatePhone").fetchSemanticsNodes().isNotEmpty() }
        (host.childFragmentManager.primaryNavigationFragment as NewAccountSettingsOverviewFragment)
            .viewModel.handleAction(AccountOverviewStatus.AccountOverviewEmpty)
        // loaded() holds when either the verified tag or the secure-your-account tag exists, so
        // the wait covers both verification states.
        idleUntil(20) { loaded() }
        // If the wait ends without the account loaded, the message lists the backend's requests to
        // show what was asked for.
        assertTrue("not loaded; requests: ${rule.backend.requests}", loaded())
        return host
    }

    @Test
    fun showsTheAccountsEmailAndOpensTheNewPhoneNumberScreen() {
        // Flags are set before openLoaded, since the overview is built there.
        ConfigBehavior.setFeatureOverride(FeatureFlags.UPDATE_PHONE_NUMBER_ENABLED, true)
        ConfigBehavior.setFeatureOverride(FeatureFlags.EXISTING_USER_EMAIL_VERIFICATION_ENABLED, true)
        val host = openLoaded()
        // The account's email shows once the load has finished.
        compose.onNodeWithText("alan@example.com").assertExists()
        compose.onNodeWithTag("updatePhone").performClick()
        // Waits for the navigation the click starts; the assert below fails if it never comes.
        idleUntil(20) { host.navController.currentDestination?.id == R.id.updatePhoneNumberFragment }
        assertEquals(R.id.updatePhoneNumberFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun loginMethodsListTheSignInEmail() {
        ConfigBehavior.setFeatureOverride(FeatureFlags.UNLINK_LOGIN_METHODS, true)
        ConfigBehavior.setFeatureOverride(FeatureFlags.EXISTING_USER_EMAIL_VERIFICATION_ENABLED, true)
        val host = openLoaded()
        // The row is clicked only after the load, when the overview content is on screen.
        compose.onNodeWithTag("loginMethods").performClick()
        idleUntil(20) { host.navController.currentDestination?.id == R.id.loginMethodsFragment }
        // The login-methods screen fills its list after it opens, so the email is awaited before
        // it is asserted.
        idleUntil(20) { compose.onAllNodes(androidx.compose.ui.test.hasText("alan@example.com")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("alan@example.com").assertExists()
    }
}
