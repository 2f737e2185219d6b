package io.mitavik.ondemand.creation

import android.Manifest
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.theme.AppTheme
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.features.ondemand.map.ParkFragment
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.providers.PrimaryRetrofitProvider
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.durationpicker.components.DurationBottomSheetContent
import io.mitavik.durationpicker.components.DurationTypeEnum
import io.mitavik.durationpicker.model.DayHourOptions
import io.mitavik.durationpicker.model.DurationValue
import io.mitavik.durationpicker.model.HourMinuteOptions
import io.mitavik.ondemand.confirmation.OnDemandConfirmationFragment
import io.mitavik.repo.ondemand.data.source.remote.api.models.ParkInfoWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.ParkingTimeInfoWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.ui.fragment.PaymentSuccessBottomDialogFragment
import java.lang.reflect.Proxy
import java.time.Duration
import kotlin.time.Duration.Companion.minutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.ManageBackendRule
import standin.ShadowLocationServices

/**
 * With the new on-demand flow on and the user signed in (Alan, a vehicle and a card), a zone tapped on the map goes
 * through the router (zone options from the stand-in) to the creation screen (the zone, its vehicles, cards and
 * amenities); 90 minutes tapped on its duration sheet (the zone's predefined durations) are priced by the stand-in on
 * its checkout button; checkout opens the new confirmation, whose Purchase starts the session on the stand-in: the
 * payment success sheet shows, then My parking.
 * Play services' parts (the maps bitmap factory, the fused location provider) get plain stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLocationServices::class])
class CreationFromRouterTest {
    @get:Rule(order = 0) val rule = ManageBackendRule(signedIn = false, email = "alan@example.com", password = "Turing#42")
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    companion object {
        @JvmStatic @BeforeClass
        fun dalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /** A Play services maps delegate that answers every call with an empty value (as VenueMapFragmentTest's map). */
    private fun <T> noOp(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when {
            method.name == "equals" -> proxy === args[0]
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.returnType.isInterface -> noOp(method.returnType)
            else -> null
        }
    })

    private fun screens(): String = compose.onAllNodes(isRoot(), useUnmergedTree = true).let { roots ->
        (0 until roots.fetchSemanticsNodes().size).joinToString("\n") { roots[it].printToString(Int.MAX_VALUE) }
    }

    /** The looper's clock is turned no faster than real time, so the router's 30 s timeout can't outrun a slow request. */
    private fun waitFor(what: String, condition: () -> Boolean) = try {
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); condition() }
    } catch (e: Throwable) {
        throw AssertionError("not reached: $what\n${rule.backend.requests}\n${screens()}", e)
    }

    private fun shows(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    /** Alan signed in, location granted, ZoneActivity started and on the map (the new on-demand flow if asked). */
    private fun openMap(newOnDemand: Boolean = false): NavHostFragment {
        rule.signInWithSso("alan@example.com", "Turing#42")
        if (newOnDemand) ConfigBehavior.setFeatureOverride(FeatureFlags.NEW_ONDEMAND_ENABLED, true)
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        waitFor("the map") { host.childFragmentManager.primaryNavigationFragment is ParkFragment }
        return host
    }

    @Test
    fun backWorksOnMyParkingAfterTheMastercardSuccessAnimation() {
        val host = openMap()
        // The Mastercard animation follows the confirmation's purchase, inside the on-demand graph.
        host.navController.navigate(R.id.ondemandGraph, bundleOf("internalZoneCode" to "OD-1001", "signageCode" to "1001", "locationName" to "Main St 100 block"))
        host.navController.navigate(R.id.mastercard_sonic_fragment)
        waitFor("My parking after the animation") { host.navController.currentDestination?.id == R.id.parkingSessionFragment }
        host.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertEquals(R.id.onDemandMapFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun theGuestPassScreenOpensEmptyWithNextOn() {
        val host = openMap(newOnDemand = true)
        val map = host.childFragmentManager.primaryNavigationFragment as ParkFragment

        // OD-1002 takes an optional access code: the router opens the guest pass screen.
        map.openPinZone("1002", "Market St Garage", "OD-1002", fragment = map)
        waitFor("the guest pass screen") { host.navController.currentDestination?.id == R.id.guestPassCode && shows(hasTestTag("nextButton")) }
        assertFalse(screens(), shows(hasText("null")))
        compose.onNodeWithTag("nextButton").assertIsEnabled()
        // Next without a code asks for one.
        compose.onNodeWithTag("nextButton").performClick()
        waitFor("the empty code's error") { shows(hasText(rule.context.getString(R.string.v2_od_guest_pass_error_description))) }
    }

    @Test
    fun creationCheckoutPurchase() {
        rule.signInWithSso("alan@example.com", "Turing#42")
        ConfigBehavior.setFeatureOverride(FeatureFlags.NEW_ONDEMAND_ENABLED, true)
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Maps' bitmap factory is set up by Play services (MapsInitializer), which this JVM lacks; the creation screen's
        // zone pin is made through it.
        BitmapDescriptorFactory.zza(noOp(com.google.android.gms.internal.maps.zzi::class.java))
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        waitFor("the map") { host.childFragmentManager.primaryNavigationFragment is ParkFragment }
        // The zone's amenities are on the primary host (a fixed host): its client is built on the stand-in.
        PrimaryRetrofitProvider.setRetrofit(PrimaryRetrofitProvider.buildRetrofit(
            DefaultNetworkModule.getGson(), DefaultNetworkModule.createOkHttpClient(activity), rule.backend.authUrl + "/"))
        val map = host.childFragmentManager.primaryNavigationFragment as ParkFragment

        map.openPinZone("1001", "Main St 100 block", "OD-1001", fragment = map)
        waitFor("the creation screen") { host.childFragmentManager.primaryNavigationFragment is OnDemandCreationFragment }
        val model = (host.childFragmentManager.primaryNavigationFragment as OnDemandCreationFragment).viewModel
        waitFor("the zone loaded") { model.sharedState.value.let { it.loadingTypes.isEmpty() && it.sharedData.zone?.zoneType == ZoneType.START_DURATION } }
        waitFor("the zone header") { shows(hasText("Main St 100 block")) }

        // The duration sheet opens on the zone's predefined durations (the stand-in's seeded time blocks); 90 minutes tapped.
        val ninety = rule.backend.onDemand.zones.first { it.internalZoneCode == "OD-1001" }.timeBlocks!!.first { it.quantity == 90 }.name
        waitFor("the duration sheet") { shows(hasText(ninety)) }
        compose.onNode(hasText(ninety)).performClick()
        waitFor("the priced checkout button") { shows(hasTestTag("proceedToCheckout") and hasText("$3.75", substring = true)) }
        compose.onNodeWithTag("proceedToCheckout").performClick()
        waitFor("the confirmation's Purchase at the price") {
            host.childFragmentManager.primaryNavigationFragment is OnDemandConfirmationFragment &&
                shows(hasTestTag("startParkingSession") and hasText("$3.75", substring = true))
        }

        compose.onNodeWithTag("startParkingSession").performClick()
        val success = { activity.supportFragmentManager.findFragmentByTag(PaymentSuccessBottomDialogFragment.TAG)?.view as? TextView }
        waitFor("the success sheet") { success()?.isShown == true }
        assertEquals(activity.getString(R.string.payment_successful), success()!!.text.toString())
        val session = rule.backend.myParking.sessions.getValue(1000)
        assertEquals(rule.backend.requests.toString(), "OD-1001", session.zone.internalZoneCode)
        assertEquals(session.start.plusMinutes(90), session.stop)
        waitFor("My parking") { host.navController.currentDestination?.id == R.id.parkingSessionFragment }
    }

    /** The duration sheet's days/hours/minutes picker: an hour without minute choices, set as first shown, is whole hours. */
    @Test
    fun hourWithoutMinutesIsSetAsWholeHours() {
        var picked: Long? = null
        val options = DurationValue(arrayOf(DayHourOptions("0", arrayOf(HourMinuteOptions("2", arrayOf())))), emptyArray(), emptyList(), null, false)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            AppTheme { DurationBottomSheetContent(options, DurationTypeEnum.DAYS_HOURS_MINUTES, {}) { minutes, _ -> picked = minutes } }
        }
        compose.onNodeWithTag("setDuration").performClick()
        assertEquals(120L, picked)
    }

    /** A zone's maximum parking time (park info's maxParkingTime) is the longest stay the creation screen shows. */
    @Test
    fun maxParkingTimeIsTheLongestStay() {
        val booking = ParkInfoWT(maxParkingTime = ParkingTimeInfoWT(totalMinutes = 120)).generateZoneParkInfo()
        assertEquals(120.minutes, booking.parkingTimeInfo?.max)
    }
}
