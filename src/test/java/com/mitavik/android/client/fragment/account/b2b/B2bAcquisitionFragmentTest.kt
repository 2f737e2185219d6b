/*
 * Runs the business-account upgrade screen inside ZoneActivity against the backend that
 * ManageBackendRule serves, and drives its Compose UI. open() first signs in, then loads the
 * stored payment methods. It then builds the activity, navigates straight to the upgrade
 * destination and waits for the screen's view model to settle. The tests tap through the upgrade
 * dialog and then check one of three things: the backend's businessAccounts set, the Braze events
 * captured in ShadowLog, or a redirect to the payment list. Feature overrides set by a test live
 * in ConfigBehavior until clearFlags removes them after each test.
 */
package com.mitavik.android.client.fragment.account.b2b

import android.os.Looper
import android.util.Log
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.fragment.NavHostFragment
import com.braze.support.BrazeLogger
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.payments.PaymentRepoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.ManageBackendRule
import standin.idleUntil

/** The business upgrade screen, opened in ZoneActivity's nav graph, signed in (Alan has a card, Ada none). */
@RunWith(RobolectricTestRunner::class)
class B2bAcquisitionFragmentTest {
    /**
     * The rule starts signed out; open() signs in through SSO with its own arguments, whose
     * defaults repeat these credentials.
     */
    @get:Rule val rule = ManageBackendRule(signedIn = false, email = "alan@example.com", password = "Turing#42")
    /**
     * An empty compose rule launches no activity; it finds the Compose content that the activity
     * built in open() hosts.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Without this, the redirect flag set in accountWithoutPaymentMethodIsSentToAddOne would stay
     * on for whichever test runs next.
     */
    @After
    fun clearFlags() = ConfigBehavior.clearOverrides()

    /**
     * fetchSemanticsNodes reports the matching nodes without asserting, so this can serve as a
     * polling condition; hasText here matches the whole text, so "Upgrade" does not match "Upgrade
     * Account".
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * The order matters: sign in, then fetch the payment methods, then build the activity,
     * navigate, and wait until the view model holds an account type and is no longer loading.
     */
    private fun open(email: String = "alan@example.com", password: String = "Turing#42"): NavHostFragment {
        rule.signInWithSso(email, password)
        // the stored payment methods, as the app's payment list fetches them
        val fetch = CoroutineScope(Dispatchers.IO).async { PaymentRepoProvider.createPaymentRepo(rule.context).getPaymentMethods() }
        idleUntil(20) { fetch.isCompleted }
        // By now the Deferred is complete, so await returns at once or rethrows the fetch's
        // failure.
        runBlocking { fetch.await() }
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        // Navigates directly to the upgrade destination, without passing through any screen that
        // would normally lead there.
        host.navController.navigate(R.id.b2bAcquisitionFragment)
        // Runs the queued navigation transaction so that the fragment gets created.
        shadowOf(Looper.getMainLooper()).idle()
        // The cast assumes that the primary navigation fragment is already the upgrade screen once
        // its title shows.
        idleUntil(20) { shown("Upgrade Account") && (host.childFragmentManager.primaryNavigationFragment as B2bAcquisitionFragment).viewModel.sharedState.value.let { it.accountType != null && !it.isLoading } }
        Thread.sleep(300) // actions sent before the model subscribes are dropped (README, known issues)
        return host
    }

    @Test
    fun accountWithACardUpgradesAfterConfirming() {
        open()
        // performScrollTo brings the tagged button into view before the click, in case it sits
        // below the visible area.
        compose.onNodeWithTag("upgradeAccount").performScrollTo().performClick()
        idleUntil(20) { shown("Upgrade your account to Acme for Business?") }
        compose.onNodeWithText("Upgrade").performClick()
        idleUntil(20) { shown("Account Upgraded!") }
        assertTrue(shown("Account Upgraded!"))
        // Exactly one business account, with id 1002, must be recorded on the backend after the
        // upgrade.
        assertEquals(setOf(1002), rule.backend.account.businessAccounts)
    }

    /** Whether the Braze SDK was handed a custom event named [name] (its verbose log of each event). */
    private fun brazeLogged(name: String) = ShadowLog.getLogs().filter { it.msg.startsWith("Attempting to log event: ") }
        .any { JSONObject(it.msg.substringAfter(": ")).getJSONObject("data").optString("n") == name }

    @Test
    fun openingAndUpgradingLogTheirBrazeEvents() {
        // Verbose logging makes Braze write each event to the log, which is where brazeLogged
        // looks for it.
        BrazeLogger.logLevel = Log.VERBOSE
        open()
        // The "Tapped" event is logged when the screen opens, before any click.
        idleUntil(20) { brazeLogged("B2B Customer Acquisition Tapped") }
        assertTrue(brazeLogged("B2B Customer Acquisition Tapped"))
        compose.onNodeWithTag("upgradeAccount").performScrollTo().performClick()
        idleUntil(20) { shown("Upgrade your account to Acme for Business?") }
        compose.onNodeWithText("Upgrade").performClick()
        idleUntil(20) { shown("Account Upgraded!") && brazeLogged("B2B Customer Acquisition Upgraded") }
        assertTrue(brazeLogged("B2B Customer Acquisition Upgraded"))
    }

    @Test
    fun accountWithoutPaymentMethodIsSentToAddOne() {
        // This override must be set before open() builds the activity.
        ConfigBehavior.setFeatureOverride(FeatureFlags.B2B_UPGRADE_MOP_REDIRECT_ENABLED, true)
        // This account has no stored card, so the upgrade tap takes the redirect path instead of
        // opening the dialog.
        val host = open("ada@example.com", "Lovelace#1")
        compose.onNodeWithTag("upgradeAccount").performScrollTo().performClick()
        idleUntil(20) { host.navController.currentDestination?.id == R.id.listPaymentsFragment }
        assertEquals(R.id.listPaymentsFragment, host.navController.currentDestination?.id)
        // The redirect happens before any upgrade, so the backend holds no business account.
        assertTrue(rule.backend.account.businessAccounts.isEmpty())
    }
}
