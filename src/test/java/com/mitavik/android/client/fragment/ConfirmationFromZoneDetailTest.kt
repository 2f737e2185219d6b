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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule
import standin.idleUntil
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.features.sessions.active.ActiveTabFragment
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog

/**
 * Signed in (Alan, with a vehicle and a card), a zone opened from the map, 45 minutes chosen and Continue tapped:
 * the legacy confirmation (NewOnDemandConfirmationFragment); back returns to the zone detail, where 90 minutes are
 * chosen and Continue tapped again: the confirmation shows their price, and its park button starts the session on
 * the stand-in (POST parking/active, then GET parking/active/{id}) and shows the payment success.
 * The app then opens My parking, whose Active tab lists the session with its zone and time left; the card opens the
 * session detail; back on the tab, Extend (30 minutes in the zone's picker) and its confirmation extend it; the detail
 * stops it and the tab is left empty.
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

    /** The hours and minutes an ActiveSessionTime shows, as minutes. */
    private fun shownMinutes(time: View): Int = time.findViewById<TextView>(R.id.details_text3).text.toString().toInt() * 60 +
        time.findViewById<TextView>(R.id.details_text5).text.toString().toInt()

    /** Alan signed in, with his vehicles and cards, and zone 1001 opened from the map; returns the activity's controller. */
    private fun zoneDetail(): ActivityController<ZoneActivity> {
        rule.signInWithSso("alan@example.com", "Turing#42")
        // The account's vehicles and cards as the app syncs them after sign-in (the zone detail reads the stored copies).
        kotlinx.coroutines.runBlocking {
            io.mitavik.repo.vehicles.VehicleInjectorUtils.getVehicleRepo(rule.context).fetchVehicles()
            io.mitavik.repo.payments.PaymentRepoProvider.createPaymentRepo(rule.context).getPaymentMethods()
        }
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val controller = Robolectric.buildActivity(ZoneActivity::class.java).setup()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is ParkFragment }
        val map = host.childFragmentManager.primaryNavigationFragment as ParkFragment
        map.openPinZone("1001", "Main St 100 block", "OD-1001", fragment = map)
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is OnDemandZoneDetailInfoFragment }
        return controller
    }

    @Test
    fun parkedSessionIsShownExtendedAndStoppedInMyParking() {
        val activity = zoneDetail().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val detail = host.childFragmentManager.primaryNavigationFragment as OnDemandZoneDetailInfoFragment
        idleUntil(50) { "Main St 100 block" in texts(detail.requireView()) }
        idleUntil(50) { detail.parkViewModel.getVehicle() != null && detail.parkViewModel.getBillingMethod() != null }
        assertTrue(texts(detail.requireView()).toString(), texts(detail.requireView()).any { it.startsWith("ENIGMA1 (default)\n") })
        choose(activity, detail, 45)
        idleUntil(50) { "$1.88" in texts(detail.requireView()) }

        detail.requireView().findViewById<View>(R.id.continue_button).performClick()
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is NewOnDemandConfirmationFragment }
        assertEquals(rule.backend.requests.toString(), R.id.newOnDemandConfirmationFragment, host.navController.currentDestination?.id)

        // Back: the zone detail again, its view state restored; as on entry, its duration sheet asks for the duration
        // (the confirmation's change-duration button pops back for this). 90 minutes chosen there show their price,
        // and Continue opens the confirmation again.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment === detail && "Main St 100 block" in texts(detail.requireView()) }
        choose(activity, detail, 90)
        idleUntil(50) { "$3.75" in texts(detail.requireView()) }
        val duration = detail.requireView().findViewById<View>(R.id.activeSessionTime)
        assertTrue(texts(detail.requireView()).toString(), "$3.75" in texts(detail.requireView()) && duration.isShown && shownMinutes(duration) == 90)
        detail.requireView().findViewById<View>(R.id.continue_button).performClick()
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is NewOnDemandConfirmationFragment }
        val confirmation = host.childFragmentManager.primaryNavigationFragment as NewOnDemandConfirmationFragment
        val park = confirmation.requireView().findViewById<View>(R.id.button_park)
        idleUntil(50) { park.isEnabled }
        assertTrue(texts(confirmation.requireView()).toString() + rule.backend.requests, texts(confirmation.requireView()).containsAll(listOf("1001", "$3.75")))

        park.performClick()
        idleUntil(50) { activity.supportFragmentManager.findFragmentByTag("PaymentSuccessBottomDialogFragment") != null }
        assertNotNull(rule.backend.requests.toString(),
            activity.supportFragmentManager.findFragmentByTag("PaymentSuccessBottomDialogFragment") as? PaymentSuccessBottomDialogFragment)

        // The app moves on to My parking: the Active tab lists the session with its zone and the time left.
        idleUntil(50) { host.navController.currentDestination?.id == R.id.parkingSessionFragment }
        fun activeTab(): View? = host.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments
            ?.filterIsInstance<ActiveTabFragment>()?.firstOrNull()?.view
        fun card(): View? = activeTab()?.findViewById<RecyclerView>(R.id.active_recycler)?.takeIf { it.isShown }?.getChildAt(0)
        idleUntil(50) { card() != null }
        assertNotNull(rule.backend.requests.toString(), card())
        assertTrue(texts(card()!!).toString(), texts(card()!!).containsAll(listOf("1001", "Main St 100 block")))
        assertTrue(texts(card()!!).toString(), shownMinutes(card()!!.findViewById(R.id.rtlExpiryTimerText)) in 88..89)

        // The card opens the session detail.
        card()!!.findViewById<View>(R.id.contentLayout).performClick()
        idleUntil(50) { host.navController.currentDestination?.id == R.id.parkingSessionDetailFragment &&
            activity.findViewById<TextView>(R.id.footer_note)?.text?.toString() == "$3.75" }
        assertEquals("$3.75", activity.findViewById<TextView>(R.id.footer_note)?.text?.toString())
        assertEquals("Main St 100 block", activity.findViewById<TextView>(R.id.zone_name_text).text.toString())
        assertEquals("1001", activity.findViewById<TextView>(R.id.zone_code_text).text.toString())

        // Back on the tab, Extend offers the zone's durations; 30 minutes more, confirmed, moves the end on.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil(50) { host.navController.currentDestination?.id == R.id.parkingSessionFragment && card() != null }
        card()!!.findViewById<View>(R.id.extendButton).performClick()
        idleUntil(50) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<NumberPicker>(R.id.picker_secondary) != null }
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        val minutes = picker.findViewById<NumberPicker>(R.id.picker_secondary)!!
        assertEquals(listOf("15", "30", "45"), minutes.displayedValues.toList())
        minutes.value = 1
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil(50) { host.navController.currentDestination?.id == R.id.extendConfirmationFragment &&
            activity.findViewById<TextView>(R.id.extend_price)?.text?.toString() == "$1.25" }
        assertEquals(rule.backend.requests.toString(), "$1.25", activity.findViewById<TextView>(R.id.extend_price)?.text?.toString())
        activity.findViewById<View>(R.id.extend_confirm).performClick()
        idleUntil(50) { host.navController.currentDestination?.id == R.id.parkingSessionFragment &&
            card()?.let { shownMinutes(it.findViewById(R.id.rtlExpiryTimerText)) in 118..119 } == true }
        assertTrue(rule.backend.requests.toString(), shownMinutes(card()!!.findViewById(R.id.rtlExpiryTimerText)) in 118..119)

        // The detail's stop, confirmed, ends it: back on My parking, the Active tab is empty.
        card()!!.findViewById<View>(R.id.contentLayout).performClick()
        idleUntil(50) { host.navController.currentDestination?.id == R.id.parkingSessionDetailFragment &&
            activity.findViewById<TextView>(R.id.footer_note)?.text?.toString() == "$5.00" }
        assertEquals("$5.00", activity.findViewById<TextView>(R.id.footer_note)?.text?.toString())
        activity.findViewById<View>(R.id.stop_button).performClick()
        fun confirm() = activity.supportFragmentManager.findFragmentByTag("customAlertDialog") as? DialogFragment
        idleUntil(50) { confirm()?.dialog?.isShowing == true }
        confirm()!!.dialog!!.findViewById<View>(R.id.button_positive).performClick()
        idleUntil(50) { host.navController.currentDestination?.id == R.id.parkingSessionFragment &&
            activeTab()?.findViewById<View>(R.id.empty_state)?.isShown == true }
        assertTrue(rule.backend.requests.toString(), activeTab()!!.findViewById<View>(R.id.empty_state).isShown)
        assertNull(card())
    }

    /**
     * The zone detail's duration sheet open when the activity is re-created (a rotation): the app goes on; the re-created
     * sheet, which has lost its zone detail, closes, and the re-created zone detail shows its own.
     */
    @Test
    fun aRecreatedDurationSheetCloses() {
        val controller = zoneDetail()
        idleUntil(50) { controller.get().supportFragmentManager.findFragmentByTag("zone bottom") is DurationBottomSheet }

        controller.recreate()
        val fragments = controller.get().supportFragmentManager
        val host = fragments.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is OnDemandZoneDetailInfoFragment &&
            (fragments.findFragmentByTag("zone bottom") as? DurationBottomSheet)?.dialog?.isShowing == true }
        assertEquals(fragments.fragments.toString(), 1, fragments.fragments.filterIsInstance<DurationBottomSheet>().size)
    }
}
