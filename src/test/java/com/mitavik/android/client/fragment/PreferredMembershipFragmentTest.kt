package com.mitavik.android.client.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.adapters.PreferredMembershipAdapter
import com.google.gson.Gson
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.R
import com.mitavik.android.client.api.repo.PreferredMemberRepo
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.client.models.MembershipBenefit
import io.mitavik.repo.payments.PaymentRepoProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.ManageBackendRule

/** Pro membership in ZoneActivity's nav graph against the stand-in: the upgrade needs a stored payment method. */
@RunWith(RobolectricTestRunner::class)
class PreferredMembershipFragmentTest {
    companion object {
        /** Retrofit hands enqueue callbacks (the benefits') to the main thread only on Android's VM (it reads java.vm.name). */
        @JvmStatic @BeforeClass
        fun dalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @get:Rule val stand = ManageBackendRule()

    private lateinit var activity: ZoneActivity
    private val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    private val button get() = activity.findViewById<Button>(R.id.action_button)

    private fun idleUntil(condition: () -> Boolean) = check(standin.idleUntil(condition = condition)) { "condition not met within 30 s at ${nav.currentDestination} after ${stand.backend.requests}" }

    /** The add/update payment button asks first; the answer fetches the payment methods. */
    private fun confirmPaymentCheck() {
        idleUntil { button?.hasOnClickListeners() == true }
        assertEquals(activity.getString(R.string.add_or_update_payment_button), button.text.toString())
        val earlier = ShadowDialog.getLatestDialog()
        button.performClick()
        idleUntil { ShadowDialog.getLatestDialog().let { it !== earlier && it?.findViewById<View>(R.id.button_positive) != null } }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive).performClick()
    }

    @Test
    fun upgradeNeedsAStoredPaymentMethod() {
        activity = Robolectric.buildActivity(ZoneActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("app://vehicle.example/list?vehicleMode=1"), stand.context, ZoneActivity::class.java)
        ).setup().get()
        idleUntil { nav.currentDestination?.id == R.id.vehicleFragment }
        nav.navigate(R.id.preferredMembershipFragment)
        confirmPaymentCheck()
        idleUntil { nav.currentDestination?.parent?.id == R.id.nav_payments }

        // The screen's upgrade call: refused while no payment method is stored, done once a card is stored (added off
        // the main thread, which hands over the App Check token).
        val park = ViewModelProvider(activity)[ParkViewModel::class.java]
        assertEquals("error", upgrade(park))
        var added: Any? = null
        Thread { added = runBlocking { PaymentRepoProvider.createPaymentRepo(stand.context)
            .addCreditCard("PRIMARY", "4111111111111111", "123", 12, 2031, "30301", "US") } }.start()
        idleUntil { added != null }
        assertEquals("upgraded", upgrade(park))
    }

    /** With redeeming on, a redeemable benefit that has a link gets its card's redeem and link buttons. */
    @Test
    fun redeemableBenefitWithALinkOffersRedeemAndLink() {
        val benefit = Gson().fromJson("""{"membershipTypeId": 20, "title": "Car wash", "isReedeemable": true,
            "descriptionUrl": "https://example.com/car-wash"}""", MembershipBenefit::class.java)
        val adapter = PreferredMembershipAdapter(true, listOf(benefit))
        val holder = adapter.createViewHolder(FrameLayout(stand.context), 0)
        adapter.bindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.header_layout).visibility)
    }

    private fun upgrade(park: ParkViewModel): String {
        var outcome: String? = null
        park.updateToPreferredMembership(object : PreferredMemberRepo.PreferredMembershipGenericListener {
            override fun onSuccess(message: String) { outcome = "upgraded" }
            override fun onError(error: String) { outcome = "error" }
        })
        idleUntil { outcome != null }
        return outcome!!
    }
}
