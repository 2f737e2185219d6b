/*
 * Opens a reservation's book screen and its payment sheet against the backend that
 * ManageBackendRule serves. bookScreen gets tokens from the backend's token endpoint with a
 * password grant and stores them in NetworkConfigProvider. It loads the user's values and starts
 * ZoneActivity, then drives the Reserve map's view model until zone 5101's book screen shows. One
 * test picks a method in the sheet and checks the billing method held by the book screen's
 * ParkViewModel. The other re-creates the activity through the kept ActivityController and waits
 * for the sheet to be gone while the book screen is restored.
 */
package com.mitavik.android.client.fragment.payments

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.client.fragment.BookReservationFragment
import com.mitavik.android.features.planned.reservation.MapAction
import com.mitavik.android.features.planned.reservation.ReserveFragment
import com.squareup.picasso.PicassoProvider
import io.mitavik.api.config.AccessToken
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.repo.identity.IdentityRepo
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.ManageBackendRule

/**
 * The book screen's payment row opens the payment sheet with the user's stored methods (Alan: his card,
 * preselected, and PayPal); tapping PayPal picks it through the book screen's own handler and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentsBottomSheetTest {
    /**
     * The rule starts signed out; bookScreen signs in on its own by writing the tokens into the
     * network config.
     */
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    companion object {
        /** Retrofit hands enqueue callbacks to the main thread only on Android's VM (it reads java.vm.name), as on a device. */
        @JvmStatic @BeforeClass
        fun dalvik() {
            // This is set before any test so that Retrofit's callbacks reach the main looper,
            // where the sheet and the book screen read them.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /**
     * A 200 ms step; the failure message names the stage that was not reached.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) = check(standin.idleUntil(stepMs = 200, condition = condition)) { "not reached: $what" }

    /**
     * Concatenates the text of every TextView beneath the view, depth first and separated by
     * spaces; for example, a row holding TextViews "Paypal" and "Default" gives "Paypal Default".
     */
    private fun texts(view: View): String = if (view is TextView) view.text.toString()
        else if (view is ViewGroup) (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) } else ""

    /** Alan signed in, the book screen of zone 5101 open on the map's Reserve tab; returns its activity controller. */
    private fun bookScreen(): ActivityController<ZoneActivity> {
        // A password-grant form, posted directly with a plain OkHttp client instead of through the
        // app's sign-in screens.
        val form = FormBody.Builder().add("grant_type", "password").add("client_id", "app_password_cred")
            .add("username", "alan@example.com").add("password", "Turing#42").build()
        // The call is synchronous, and the body is assumed present and JSON.
        val tokens = OkHttpClient().newCall(Request.Builder().url(stand.backend.authUrl + "/connect/token").post(form).build())
            .execute().use { JSONObject(it.body!!.string()) }
        val config = NetworkConfigProvider.getInstance(stand.context)
        // The expiry is the current time plus expires_in seconds in milliseconds; for example,
        // 3600 gives now + 3,600,000.
        config.accessToken = AccessToken(tokens.getString("access_token"), System.currentTimeMillis() + tokens.getLong("expires_in") * 1000, true)
        config.refreshToken = tokens.getString("refresh_token")
        // The user's values are loaded before the activity starts, so the app begins signed in
        // with them.
        runBlocking { IdentityRepo.create(stand.context).fetchUserValues() }
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The Picasso provider is set up before the activity is built, so image loading on these
        // screens has it available.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.mitavik.android.client.com.squareup.picasso")
        // The controller is returned rather than just the activity, so aRecreatedSheetCloses can
        // call recreate on it.
        val controller = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup()
        val activity = controller.get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val nav = host.navController
        idleUntil("the start") { nav.currentDestination?.id == R.id.onDemandMapFragment }
        // The coordinates go into the bundle as strings.
        nav.navigate(R.id.reserveFragment, bundleOf("latitude" to "41.9484", "longitude" to "-87.6553"))
        idleUntil("the map") { host.childFragmentManager.primaryNavigationFragment is ReserveFragment }
        val map = host.childFragmentManager.primaryNavigationFragment as ReserveFragment
        // The bounds change at zoom 12 is what makes the map load zones; the test expects exactly
        // two in these bounds.
        map.viewModel.submitAction(MapAction.MapBoundsChanged(LatLngBounds(LatLng(41.85, -87.70), LatLng(42.00, -87.60)), 12))
        idleUntil("the zones") { map.reservationAdapter.itemCount == 2 }
        // This asks for the reservation sheet of zone 5101, one of the two zones loaded above.
        map.viewModel.submitAction(MapAction.RequestReservationSheet(5101))
        idleUntil("the book screen") { host.childFragmentManager.primaryNavigationFragment is BookReservationFragment }
        return controller
    }

    @Test
    fun payPalIsPickedFromTheSheet() {
        val activity = bookScreen().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val book = host.childFragmentManager.primaryNavigationFragment as BookReservationFragment
        idleUntil("the quote") { book.view != null && book.binding.price.text.isNotEmpty() }
        // The book screen starts with billing method 4001 preselected.
        assertEquals(4001, book.parkViewModel.getBillingMethod()?.billingMethodId)

        book.binding.paymentMethodView.performClick()
        // The sheet is added to the activity's fragment manager under this tag, not to the nav
        // host's child manager.
        idleUntil("the sheet") { (activity.supportFragmentManager.findFragmentByTag("payment bottom sheet") as? PaymentsBottomSheet)?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("payment bottom sheet") as PaymentsBottomSheet
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.primary_list)
        idleUntil("the stored methods") { list.adapter?.itemCount == 2 }
        // Without a measure and a layout, the RecyclerView creates no child views to click; it
        // gets an exact width of 1080 and a height of at most 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it) }.single { texts(it).contains("Paypal") }.performClick()

        // isAdded turns false once the sheet is dismissed.
        idleUntil("the sheet closed") { !sheet.isAdded }
        // Picking the PayPal row switches the book screen's billing method to 4002.
        assertEquals(4002, book.parkViewModel.getBillingMethod()?.billingMethodId)
    }

    /** The sheet open when the activity is re-created (a rotation): the app goes on, and the sheet, whose book screen is gone, closes. */
    @Test
    fun aRecreatedSheetCloses() {
        val controller = bookScreen()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val book = host.childFragmentManager.primaryNavigationFragment as BookReservationFragment
        idleUntil("the quote") { book.view != null && book.binding.price.text.isNotEmpty() }
        book.binding.paymentMethodView.performClick()
        idleUntil("the sheet") { controller.get().supportFragmentManager.findFragmentByTag("payment bottom sheet")?.view != null }

        // recreate replaces the activity and restores its fragments from saved state;
        // controller.get() then returns the new instance.
        controller.recreate()
        val fragments = controller.get().supportFragmentManager
        // The old book screen reference is no longer valid, so this looks up the fragments again
        // through the new activity.
        idleUntil("the book screen without the sheet") { fragments.findFragmentByTag("payment bottom sheet") == null &&
            (fragments.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment is BookReservationFragment }
    }
}
