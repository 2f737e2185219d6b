package com.mitavik.android.client.fragment

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.features.ondemand.map.ParkFragment
import app.zonedetails.DurationBottomSheet
import io.mitavik.ui.fragment.PaymentSuccessBottomDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil

/**
 * Signed in (Alan, with a vehicle and a card), a zone opened from the map, 90 minutes chosen and Continue tapped:
 * the legacy confirmation (NewOnDemandConfirmationFragment); back returns to the zone detail, where 45 minutes are
 * chosen and Continue tapped again: the confirmation shows their price, and its park button starts the session on
 * the stand-in (POST parking/active, then GET parking/active/{id}) and shows the payment success.
 */
@RunWith(RobolectricTestRunner::class)
class ConfirmationFromZoneDetailTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false, email = "alan@example.com", password = "Turing#42")

    companion object {
        /** Retrofit's callbacks reach the main thread only on Android's VM name (see ZoneDetailFromMapTest). */
        @JvmStatic @BeforeClass
        fun dalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The zone detail's duration sheet (shown while no duration is chosen) reports [minutes] and closes, as its pick does. */
    private fun choose(activity: ZoneActivity, detail: OnDemandZoneDetailInfoFragment, minutes: Long) {
        idleUntil(50) { activity.supportFragmentManager.findFragmentByTag("zone bottom") is DurationBottomSheet }
        val sheet = activity.supportFragmentManager.findFragmentByTag("zone bottom") as DurationBottomSheet
        detail.timeChosen(minutes, true)
        sheet.dismiss()
    }

    @Test
    fun continueThenParkStartsSessionOnStandIn() {
        rule.signInWithSso("alan@example.com", "Turing#42")
        // The account's vehicles and cards as the app syncs them after sign-in (the zone detail reads the stored copies).
        kotlinx.coroutines.runBlocking {
            io.mitavik.repo.vehicles.VehicleInjectorUtils.getVehicleRepo(rule.context).fetchVehicles()
            io.mitavik.repo.payments.PaymentRepoProvider.createPaymentRepo(rule.context).getPaymentMethods()
        }
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is ParkFragment }
        val map = host.childFragmentManager.primaryNavigationFragment as ParkFragment
        map.openPinZone("1001", "Main St 100 block", "OD-1001", fragment = map)
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is OnDemandZoneDetailInfoFragment }
        val detail = host.childFragmentManager.primaryNavigationFragment as OnDemandZoneDetailInfoFragment
        idleUntil(50) { "Main St 100 block" in texts(detail.requireView()) }
        idleUntil(50) { detail.parkViewModel.getVehicle() != null && detail.parkViewModel.getBillingMethod() != null }
        choose(activity, detail, 90)
        idleUntil(50) { "$3.75" in texts(detail.requireView()) }

        detail.requireView().findViewById<View>(R.id.continue_button).performClick()
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is NewOnDemandConfirmationFragment }
        assertEquals(rule.backend.requests.toString(), R.id.newOnDemandConfirmationFragment, host.navController.currentDestination?.id)

        // Back: the zone detail again, its view state restored; as on entry, its duration sheet asks for the duration
        // (the confirmation's change-duration button pops back for this). 45 minutes chosen there show their price,
        // and Continue opens the confirmation again.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment === detail && "Main St 100 block" in texts(detail.requireView()) }
        choose(activity, detail, 45)
        idleUntil(50) { "$1.88" in texts(detail.requireView()) }
        val duration = detail.requireView().findViewById<View>(R.id.activeSessionTime)
        assertTrue(texts(detail.requireView()).toString(), "$1.88" in texts(detail.requireView()) && duration.isShown && texts(duration).containsAll(listOf("00", "45")))
        detail.requireView().findViewById<View>(R.id.continue_button).performClick()
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is NewOnDemandConfirmationFragment }
        val confirmation = host.childFragmentManager.primaryNavigationFragment as NewOnDemandConfirmationFragment
        val park = confirmation.requireView().findViewById<View>(R.id.button_park)
        idleUntil(50) { park.isEnabled }
        assertTrue(texts(confirmation.requireView()).toString() + rule.backend.requests, texts(confirmation.requireView()).containsAll(listOf("1001", "$1.88")))

        park.performClick()
        idleUntil(50) { activity.supportFragmentManager.findFragmentByTag("PaymentSuccessBottomDialogFragment") != null }
        assertNotNull(rule.backend.requests.toString(),
            activity.supportFragmentManager.findFragmentByTag("PaymentSuccessBottomDialogFragment") as? PaymentSuccessBottomDialogFragment)
        val session = rule.backend.onDemand.sessions.single()
        assertEquals("OD-1001", session.internalZoneCode)
        assertEquals(45, session.durationInMinutes)
    }
}
