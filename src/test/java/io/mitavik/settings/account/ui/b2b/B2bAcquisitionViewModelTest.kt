/*
 * Drives the business-upgrade view model against the rule's backend. Each test signs an account in
 * over the network, fetches its payment methods with the payments repo, then builds the view model
 * on IO dispatchers and polls its shared state. Network calls go through offMain, and awaitState
 * polls the state, both keeping the main looper turning, with awaitState giving up after 30
 * seconds. One test confirms the upgrade and checks the backend records a business account. The
 * other forces the payment-method redirect flag on and checks that a state without an acceptable
 * billing method still offers the upgrade.
 */
package io.mitavik.settings.account.ui.b2b

import android.os.Looper
import app.analytics.AnalyticsHub
import com.google.gson.Gson
import com.mitavik.android.client.api.repo.RegistrationRepo
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.payments.PaymentRepoProvider
import io.mitavik.settings.account.networking.B2bAcquisitionRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/** The business upgrade against the backend stand-in: it needs a stored card or PayPal. */
@RunWith(RobolectricTestRunner::class)
class B2bAcquisitionViewModelTest {
    /**
     * signedIn = false: each test signs in itself, inside signedInModel, through the registration
     * repo's login.
     */
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    /** Runs a request off the main thread while the main looper turns (App Check hands its token over on it). */
    private fun offMain(block: suspend () -> Unit) {
        // The block runs in an IO coroutine, not in runBlocking on the test thread, so the test
        // thread stays free to idle the main looper; a blocked test thread would leave work posted
        // to the main looper unrun.
        val done = CoroutineScope(Dispatchers.IO).async { block() }
        // Polls every 10 ms with no time limit, so a block that never completes hangs the test.
        while (!done.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The job has already completed here; await rethrows any exception from the block, so a
        // failure shows in the test instead of staying inside the async job.
        runBlocking { done.await() }
    }

    /**
     * Login runs first and the payment methods are fetched second; the same payments instance that
     * fetched them is then handed to the view model.
     */
    private fun signedInModel(email: String, password: String): B2bAcquisitionViewModel {
        val context = rule.context
        offMain {
            RegistrationRepo(context, DefaultNetworkModule.createConnectivityStatus(context), Gson()).loginExistingUser(email, password)
        }
        val payments = PaymentRepoProvider.createPaymentRepo(context)
        offMain { payments.getPaymentMethods() } // the stored methods, as the app's payment list fetches them
        return B2bAcquisitionViewModel(
            Dispatchers.IO, Dispatchers.IO, B2bAcquisitionRepo.initWithContext(context),
            NetworkConfigProvider.getInstance(context), AnalyticsHub, payments,
        )
    }

    /**
     * Polls sharedState.value every 20 ms, idling the main looper between checks, until match
     * holds or 30 000 ms pass. If the deadline is hit, the final assert fails with the last state.
     * For example, a state whose accountType is still null keeps the tests' loaded match looping.
     */
    private fun B2bAcquisitionViewModel.awaitState(match: (B2bAcquisitionViewModel.B2bAcquisitionViewState) -> Boolean): B2bAcquisitionViewModel.B2bAcquisitionViewState {
        val deadline = System.currentTimeMillis() + 30_000
        while (!match(sharedState.value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return sharedState.value.also { assertTrue("state not reached: $it", match(it)) }
    }

    @Test
    fun accountWithACardUpgradesToBusiness() {
        val model = signedInModel("alan@example.com", "Turing#42")
        // Waits for accountType set and isLoading false together, so the asserts below don't read
        // a state taken mid-load.
        val loaded = model.awaitState { it.accountType != null && !it.isLoading }
        assertEquals(AccountType.B2C, loaded.accountType)
        assertEquals("alan@example.com", loaded.userEmail)
        assertTrue(loaded.hasAcceptableB2bBillingMethod)

        Thread.sleep(200) // actions sent before the model subscribes are dropped (README, known issues)
        model.submitAction(B2bAcquisitionViewModel.ViewAction.UpgradeDialogConfirmUpgrade)
        model.awaitState { it.showConfirmation && !it.isLoading }
        // After the confirm, the backend's set of business accounts holds exactly 1002, so one
        // upgrade reached the server.
        assertEquals(setOf(1002), rule.backend.account.businessAccounts)
    }

    @Test
    fun accountWithoutPaymentMethodIsSentToAddOne() {
        // Set before the view model exists, so any flag read the model makes sees the override.
        ConfigBehavior.setFeatureOverride(FeatureFlags.B2B_UPGRADE_MOP_REDIRECT_ENABLED, true)
        val loaded = signedInModel("ada@example.com", "Lovelace#1").awaitState { it.accountType != null && !it.isLoading }
        assertFalse(loaded.hasAcceptableB2bBillingMethod)
        assertTrue(loaded.isUpgradeAvailable)
        // Overrides are global to ConfigBehavior; clearing them keeps this flag out of later
        // tests.
        ConfigBehavior.clearOverrides()
    }
}
