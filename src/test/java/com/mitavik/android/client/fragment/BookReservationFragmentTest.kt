/*
 * Walks the app from ZoneActivity's map through the reservation map, the book screen and the
 * confirm screen to checkout against the backend held by ManageBackendRule, then checks that the
 * backend records one confirmed reservation charged at the price the book screen showed. signIn
 * has to run before the activity is built, because it stores the tokens in NetworkConfigProvider
 * and fills the local vehicle and card store that the book screen reads. Each step moves the UI by
 * navigating, submitting map actions or clicking, then waits through idleUntil, which polls until
 * a condition holds and fails with a label that says which step stalled.
 */
package com.mitavik.android.client.fragment

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.features.planned.reservation.MapAction
import com.mitavik.android.features.planned.reservation.ReserveFragment
import com.squareup.picasso.PicassoProvider
import io.mitavik.api.config.AccessToken
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.repo.identity.IdentityRepo
import kotlinx.coroutines.runBlocking
import java.math.BigDecimal
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/**
 * The reservation map's zone → the book screen with the stand-in's quote, the signed-in user's
 * vehicle and card → the confirm screen → checkout: the cart's order becomes a confirmed reservation.
 */
@RunWith(RobolectricTestRunner::class)
class BookReservationFragmentTest {
    /**
     * The rule starts signed out, so signIn does the sign-in itself; the rule also supplies the
     * context and the backend the test checks at the end.
     */
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    /** Alan (a vehicle and a card on file) signs in with the password grant, as the app's sign-in does. */
    private fun signIn() {
        val form = FormBody.Builder().add("grant_type", "password").add("client_id", "app_password_cred")
            .add("username", "alan@example.com").add("password", "Turing#42").build()
        // The token request runs synchronously; use closes the response once its body is parsed
        // into JSON, and body!! throws if the reply has no body.
        val tokens = OkHttpClient().newCall(Request.Builder().url(stand.backend.authUrl + "/connect/token").post(form).build())
            .execute().use { JSONObject(it.body!!.string()) }
        val config = NetworkConfigProvider.getInstance(stand.context)
        // expires_in comes in seconds and becomes an absolute time in milliseconds: with
        // expires_in 3600 the token expires at now plus 3,600,000 ms.
        config.accessToken = AccessToken(tokens.getString("access_token"), System.currentTimeMillis() + tokens.getLong("expires_in") * 1000, true)
        config.refreshToken = tokens.getString("refresh_token")
        // The book screen reads vehicles and cards from the local store, which sign-in fills.
        runBlocking { IdentityRepo.create(stand.context).fetchUserValues() }
    }

    companion object {
        /** Retrofit hands enqueue callbacks to the main thread only on Android's VM (it reads java.vm.name), as on a device. */
        @JvmStatic @BeforeClass
        fun dalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /**
     * Polls every 200 ms; when standin.idleUntil gives up and returns false, check throws
     * IllegalStateException with "not reached:" and the label.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) = check(standin.idleUntil(stepMs = 200, condition = condition)) { "not reached: $what" }

    @Test
    fun zoneFromTheMapIsBookedAndConfirmed() {
        signIn()
        // Granted before the activity is built, so the screens find the location permission
        // already granted.
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Registers Picasso's content provider under this authority in Robolectric, so Picasso has
        // a context when the screens load images.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.mitavik.android.client.com.squareup.picasso")
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val nav = host.navController
        idleUntil("the start (at ${nav.currentDestination})") { nav.currentDestination?.id == R.id.onDemandMapFragment }
        // The coordinates are passed as strings in the arguments bundle.
        nav.navigate(R.id.reserveFragment, bundleOf("latitude" to "41.9484", "longitude" to "-87.6553"))
        idleUntil("the map (at ${nav.currentDestination})") { host.childFragmentManager.primaryNavigationFragment is ReserveFragment }
        val map = host.childFragmentManager.primaryNavigationFragment as ReserveFragment
        // Reports a viewport the way a camera move would, zoom 12; the view model loads the zones
        // inside these bounds, and the list below is expected to show 2 of them.
        map.viewModel.submitAction(MapAction.MapBoundsChanged(LatLngBounds(LatLng(41.85, -87.70), LatLng(42.00, -87.60)), 12))
        val list = map.requireView().findViewById<RecyclerView>(R.id.reserve_zone_list)
        idleUntil("the zones") { list.adapter!!.itemCount == 2 }

        map.viewModel.submitAction(MapAction.RequestReservationSheet(5101))
        idleUntil("the book screen (at ${nav.currentDestination})") { host.childFragmentManager.primaryNavigationFragment is BookReservationFragment }
        val book = host.childFragmentManager.primaryNavigationFragment as BookReservationFragment
        // The view is checked first because binding can only be read while the fragment has a
        // view.
        idleUntil("the quote") { book.view != null && book.binding.price.text.isNotEmpty() }
        // Kept so it can be compared at the end with the price the backend charged.
        val shownPrice = book.binding.price.text.toString()

        book.binding.addToCalendar.performClick()
        idleUntil("the confirm screen (at ${nav.currentDestination})") { host.childFragmentManager.primaryNavigationFragment is ReservationConfirmFragment }
        val confirm = host.childFragmentManager.primaryNavigationFragment as ReservationConfirmFragment
        idleUntil("the confirm view") { confirm.view != null }
        confirm.requireView().findViewById<View>(R.id.buttonConfirmReservation).performClick()
        idleUntil("the checkout") { stand.backend.reservations.confirmed.isNotEmpty() }

        @Suppress("UNCHECKED_CAST")
        val actions = (stand.backend.reservations.answer("GET", "/lotpayapi/parking/active", null, "", 1002)!!.second as Map<String, Any>)["actions"] as List<Map<String, Any>>
        // single() throws unless there is exactly one confirmed reservation and exactly one
        // action, so a duplicate checkout fails here.
        assertEquals(stand.backend.reservations.confirmed.single(), actions.single()["id"])
        val charged = (actions.single()["priceDetail"] as Map<*, *>)["totalPrice"] as BigDecimal
        // The charged amount is formatted as US currency before comparing, for example a
        // BigDecimal of 3.75 becomes "$3.75", which must match the text the book screen showed.
        assertEquals(shownPrice, NumberFormat.getCurrencyInstance(Locale.US).format(charged))
    }
}
