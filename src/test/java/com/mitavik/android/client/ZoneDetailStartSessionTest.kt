/*
 * Exercises two legacy on-demand paths against a backend managed by ManageBackendRule, which
 * starts signed out. The first test prices a 90-minute stay in zone OD-1001 through
 * ParkViewModel.getZonePrice. It copies the returned price into the view model's active request,
 * starts a session with that request through the parking sessions repository, and checks the
 * stored session's price. The second test looks the zone up by vehicle, first as a guest and then
 * after signing in.
 */
package com.mitavik.android.client

import androidx.lifecycle.ViewModelProvider
import app.callbacks.ParkingZonePriceCallback
import com.google.gson.Gson
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.client.api.repo.RegistrationRepo
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import com.mitavik.ondemand.legacy.api.ParkingZonePriceUnauthenticatedResponse
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import io.mitavik.api.shared.models.zone.TimeBlock
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule

/**
 * The legacy zone detail's start of a session through ZoneActivity's ParkViewModel: the price of the chosen duration
 * (GET parking/price) is the stand-in's rate × minutes, and the session started with that request
 * (POST v1/parking/active) carries the same price.
 */
@RunWith(RobolectricTestRunner::class)
class ZoneDetailStartSessionTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    @Test
    fun pricedDurationStartsSessionAtThatPrice() {
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val model = ViewModelProvider(activity)[ParkViewModel::class.java]
        // Signs in before pricing, since only onSuccess stores the price and onUnauthSuccess
        // ignores it.
        runBlocking { RegistrationRepo(rule.context, DefaultNetworkModule.createConnectivityStatus(rule.context), Gson()).loginExistingUser("ada@example.com", "Lovelace#1") }
        val request = model.getActiveRequest()
        request.internalZoneCode = "OD-1001"
        // 90 minutes here matches the "90" passed as the price duration below.
        request.setDurationInMinutes(90)

        var price: ParkingZonePriceResponse? = null
        // The duration is sent as unit MINUTES with the string "90"; an error from the price call
        // fails the test at once by throwing.
        model.getZonePrice("OD-1001", TimeBlock.TimeBlockUnit.MINUTES, "90", request.spaceNumber, model.getSelectedDiscounts(),
            "", "0", "0", request.accessCode, "error", object : ParkingZonePriceCallback {
                override fun onSuccess(response: ParkingZonePriceResponse?) { price = response }
                override fun onUnauthSuccess(response: ParkingZonePriceUnauthenticatedResponse?) = Unit
                override fun onError(errorMessage: String) = throw AssertionError(errorMessage)
            })
        // stepMs = 0 polls without pausing, and its result is not checked, so a timeout shows up
        // as the !! below failing.
        standin.idleUntil(stepMs = 0) { price != null }
        // 2.50 an hour for 90 minutes.
        assertEquals(3.75, price!!.price!!.totalPrice!!.toDouble(), 0.001)

        // The session request carries the priced detail, which the backend stores as the session's
        // price.
        request.priceDetail = price!!.price
        val started = runBlocking {
            // first { !it.hasLoading() } skips loading emissions and takes the first settled
            // result, either a value or an error.
            OnDemandInjectorUtils.getParkingSessionsRepo(rule.context).createParkingSession(request).first { !it.hasLoading() }
        }
        assert(started.hasValue()) { "$started ${rule.backend.requests}" }
        // getValue throws if the backend stored no session under the returned parkingActionId.
        assertEquals(3.75, rule.backend.myParking.sessions.getValue(started.getValue().parkingActionId).price.toDouble(), 0.001)
    }

    /** The legacy repository's zone lookups by vehicle put the request's zone code in the path (zone/, parking/zone/). */
    @Test
    fun zoneLookupsByVehicleReachTheZone() {
        val request = NewParkingActiveRequest().apply { internalZoneCode = "OD-1001" }
        val repo = OnDemandInjectorUtils.getOnDemandRepo(rule.context)
        // The guest lookup runs before sign-in, so it uses the unauthenticated route.
        val guest = runBlocking { repo.getZoneByVehicleUnauthenticated(request) }
        assertEquals("$guest ${rule.backend.requests}", "OD-1001", guest.success?.zones?.first()?.internalZoneCode)
        runBlocking { RegistrationRepo(rule.context, DefaultNetworkModule.createConnectivityStatus(rule.context), Gson()).loginExistingUser("ada@example.com", "Lovelace#1") }
        // After sign-in the same request goes through the authenticated lookup and must reach the
        // same zone.
        val signedIn = runBlocking { repo.getZoneByVehicle(request) }
        assertEquals("$signedIn ${rule.backend.requests}", "OD-1001", signedIn.success?.zones?.first()?.internalZoneCode)
    }
}
