/*
 * Opens ZoneActivity through its payment-list deep link against the backend that ManageBackendRule
 * serves. From the list it adds a card, first with a number the backend refuses and then with one
 * it accepts. The nav getter and rows() look up the activity's views on every call, so the polling
 * conditions always see the current screen. After saving, the list must come back and offer the
 * add-wallet row.
 */
package com.mitavik.android.client.fragment.payments

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.ManageBackendRule
import standin.texts

/** The payment methods list opened in ZoneActivity by its deep link, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ListPaymentsFragmentTest {
    /**
     * Unlike the other screen tests, this one uses the rule's default arguments.
     */
    @get:Rule val stand = ManageBackendRule()

    private lateinit var activity: ZoneActivity
    /**
     * The getter looks up the nav host again on each read rather than caching the controller.
     */
    private val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * check turns a false result from idleUntil into an IllegalStateException carrying this
     * message.
     */
    private fun idleUntil(condition: () -> Boolean) = check(standin.idleUntil(stepMs = 0, condition = condition)) { "condition not met within 30 s" }

    private fun rows(): List<View> = standin.rows(activity.findViewById(R.id.item_list))

    @Test
    fun cardIsRefusedOnceForItsNumberThenAddedAndListed() {
        // The deep link's query sets paymentMode and acceptedPayments, and the activity opens
        // directly on the payment list.
        activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("app://payments.example/list?paymentMode=2&acceptedPayments=0"), stand.context, ZoneActivity::class.java)
        ).setup().get()
        idleUntil { nav.currentDestination?.id == R.id.listPaymentsFragment && rows().isNotEmpty() }

        val addCard = activity.getString(R.string.pay_billing_add_credit_card_button)
        // first throws NoSuchElementException if no row shows the add-card text.
        rows().first { it.texts().contains(addCard) }.performClick()
        // This waits for the card form's input, not only the destination, because the fields are
        // filled right after.
        idleUntil { nav.currentDestination?.id == R.id.addPaymentCreditFragment && activity.findViewById<View>(R.id.card_number_input) != null }

        fun enter(id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)
        // The backend refuses this number; every other field is valid and is kept for the second
        // attempt.
        enter(R.id.card_number_input, "4111111111111112")
        enter(R.id.expiry_month_input, "12"); enter(R.id.expiry_year_input, "2099")
        enter(R.id.security_code_input, "123"); enter(R.id.zip_code_input, "10001")
        activity.findViewById<View>(R.id.save_button).performClick()
        // The refusal shows as a toast, so the test waits for any toast before checking its text.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid card number", ShadowToast.getTextOfLatestToast())
        // After the refusal the form stays open with its entries.
        assertEquals(R.id.addPaymentCreditFragment, nav.currentDestination?.id)

        // Only the card number changes; the expiry, security code and zip entered above remain in
        // their fields.
        enter(R.id.card_number_input, "4111111111111111")
        activity.findViewById<View>(R.id.save_button).performClick()
        // This waits for the app to leave the form first, then asserts which destination it landed
        // on.
        idleUntil { nav.currentDestination?.id != R.id.addPaymentCreditFragment }
        assertEquals(R.id.listPaymentsFragment, nav.currentDestination?.id)
        // The stored card heads the list; the add-wallet row is offered only once a card is stored.
        val addWallet = activity.getString(R.string.pay_billing_add_wallet_button)
        idleUntil { rows().any { it.texts().contains(addWallet) } }
    }
}
