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
 * the legacy confirmation (NewOnDemandConfirmationFragment) shows the stand-in's price, and its park button starts
 * the session on the stand-in (POST parking/active, then GET parking/active/{id}) and shows the payment success.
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
        idleUntil(50) { detail.requireView().findViewById<View>(R.id.activeSessionTime) != null }
        assertNotNull(texts(detail.requireView()).toString() + rule.backend.requests, detail.requireView().findViewById<View>(R.id.activeSessionTime))
        try { detail.timeChosen(90, false) } catch (e: UninitializedPropertyAccessException) { throw AssertionError(texts(detail.requireView()).toString() + rule.backend.requests) }
        idleUntil(50) { "$3.75" in texts(detail.requireView()) }

        detail.continueConfirmation()
        idleUntil(50) { host.navController.currentDestination?.id == R.id.newOnDemandConfirmationFragment }
        assertEquals(rule.backend.requests.toString(), R.id.newOnDemandConfirmationFragment, host.navController.currentDestination?.id)
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is NewOnDemandConfirmationFragment }
        val confirmation = host.childFragmentManager.primaryNavigationFragment as NewOnDemandConfirmationFragment
        val park = confirmation.requireView().findViewById<View>(R.id.button_park)
        idleUntil(50) { park.isEnabled }
        assertTrue(texts(confirmation.requireView()).toString() + rule.backend.requests, texts(confirmation.requireView()).containsAll(listOf("1001", "$3.75")))

        park.performClick()
        idleUntil(50) { activity.supportFragmentManager.findFragmentByTag("PaymentSuccessBottomDialogFragment") != null }
        assertNotNull(rule.backend.requests.toString(),
            activity.supportFragmentManager.findFragmentByTag("PaymentSuccessBottomDialogFragment") as? PaymentSuccessBottomDialogFragment)
        val session = rule.backend.onDemand.sessions.single()
        assertEquals("OD-1001", session.internalZoneCode)
        assertEquals(90, session.durationInMinutes)
    }
}
