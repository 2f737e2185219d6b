/*
 * Exercises PaymentsViewModel against the backend run by ManageBackendRule. It covers cards
 * refused, added, listed and deleted; a PayPal approval completed through the served approval
 * page; a server-side PayPal refusal shown as a toast; and a wallet's billing description
 * following its reload amount. Most tests build the view model straight from its factory and block
 * on each result with stand.await. One test drives ZoneActivity to the PayPal screen and uses the
 * view model scoped to the nav_payments graph. getBillingMethods reads what the last
 * getPaymentMethods stored, so each check first refreshes the list.
 */
package io.mitavik.payments

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.PaymentLinks
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.client.fragment.payments.ListPaymentsFragmentDirections
import com.mitavik.android.client.fragment.payments.PayPalWebViewFragment
import io.mitavik.repo.payments.PaymentRepoProvider
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.ManageBackendRule

@RunWith(RobolectricTestRunner::class)
class PaymentsViewModelBackendTest {
    /**
     * Uses the rule's defaults, unlike the other test classes here that pass signedIn = false.
     */
    @get:Rule val stand = ManageBackendRule()

    /**
     * Each call gives a fresh view model over its own repository from PaymentRepoProvider, tied to
     * no fragment or lifecycle owner.
     */
    private fun viewModel() = PaymentsViewModelFactory(PaymentRepoProvider.createPaymentRepo(stand.context))
        .create(PaymentsViewModel::class.java)

    @Test
    fun cardIsRefusedOnceForItsNumberThenAddedListedAndDeleted() {
        val vm = viewModel()
        // This number differs from the accepted one below only in its last digit and comes back
        // with no success and an error message; the accepted one has spaces, so grouped input is
        // allowed.
        val bad = stand.await(vm.addCreditCard("PRIMARY", "4111111111111112", "123", 12, 2099, "10001", "US"))
        assertNull(bad.success)
        assertEquals("Invalid card number", bad.error?.message)

        val good = stand.await(vm.addCreditCard("PRIMARY", "4111 1111 1111 1111", "123", 12, 2099, "10001", "US"))
        assertNotNull(good.success)

        val listed = stand.await(vm.getPaymentMethods()).success!!
        // The stored card is identified only by its last four digits.
        assertEquals(listOf("1111"), listed.map { it.creditCard?.last4Digits })
        assertEquals(1, runBlocking { vm.getBillingMethods() }.size) // stored for the app

        // Deleted by the same "PRIMARY" label it was added under; afterwards both the server list
        // and the stored billing methods are empty.
        assertNotNull(stand.await(vm.deleteCreditCard("PRIMARY")))
        assertTrue(stand.await(vm.getPaymentMethods()).success!!.isEmpty())
        assertTrue(runBlocking { vm.getBillingMethods() }.isEmpty())
    }

    @Test
    fun payPalIsApprovedOnTheStandInPageThenAdded() {
        val vm = viewModel()
        val approval = stand.await(vm.getPayPalUrl())!!
        // What the web view does: load the page, agree, end on the return URL.
        val page = OkHttpClient().newCall(Request.Builder().url(approval.url!! + "?approve=1").build()).execute()
        assertTrue(page.request.url.toString().startsWith(approval.returnUrl!!))
        page.close()

        // addPaypal returns nothing here, so its outcome is awaited through vm.response before
        // listing.
        vm.addPaypal(approval.token!!)
        stand.await(vm.response)
        val listed = stand.await(vm.getPaymentMethods()).success!!
        assertEquals(listOf(BillingMethodTypes.PP_TYPE.type), listed.map { it.billingType })
    }

    @Test
    fun payPalRefusedByTheServerIsReportedOnItsPage() {
        stand.signInWithSso()
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        host.navController.navigate(PaymentLinks.paymentList(1))
        check(standin.idleUntil { host.navController.currentDestination?.id == R.id.listPaymentsFragment })
        host.navController.navigate(ListPaymentsFragmentDirections.actionPaymentsToPayPalWebView(1))
        check(standin.idleUntil { (host.childFragmentManager.primaryNavigationFragment as? PayPalWebViewFragment)?.view != null })

        // Taken from the nav_payments back stack entry so the failure reaches the screen observing
        // that view model; "stale" is refused by the server, so a toast appears and navigation
        // stays on payPalWebViewFragment.
        ViewModelProvider(host.navController.getBackStackEntry(R.id.nav_payments))[PaymentsViewModel::class.java].addPaypal("stale")
        standin.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(R.id.payPalWebViewFragment, host.navController.currentDestination?.id)
        assertEquals(stand.context.getString(R.string.alert_failed_to_add_payment), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun walletIsDescribedByItsStoredAmounts() {
        val vm = viewModel()
        val address = hashMapOf("addressLine1" to "1 Main St", "city" to "Chicago", "state" to "IL", "country" to "US", "zipcode" to "60601")
        assertNotNull(stand.await(vm.addWallet("Ada", "Lovelace", address, 0.0)).success)
        stand.await(vm.getPaymentMethods())
        val resources = stand.context.resources
        // No balance and nothing to reload: no amount to show.
        assertEquals("", runBlocking { vm.getBillingMethods() }.single().getBillingDescription(resources))

        // After a reload amount of 25.0 with no balance, the description formats that amount with
        // two decimals, as in "Wallet ($25.00)".
        assertNotNull(stand.await(vm.updateWalletReloadAmount(25.0)).success)
        stand.await(vm.getPaymentMethods())
        // No balance: the reload amount.
        assertEquals("Wallet (\$25.00)", runBlocking { vm.getBillingMethods() }.single().getBillingDescription(resources))
    }
}
