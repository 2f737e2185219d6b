/*
 * Exercises the legacy on-demand zone entry screens in ZoneActivity against the backend that
 * ManageBackendRule serves. openMap signs in, turns the new on-demand flag off and grants
 * location. It then waits for ParkFragment, whose openPinZone each test calls with a zone that
 * leads to one entry screen. Each test enters values into that screen's binding and checks the
 * local validation error and the backend's reply. Finally it checks that the entry reached the
 * shared ParkViewModel's active request after navigation to the zone detail. The guest pass test
 * also routes that host's traffic to the backend by installing its own Retrofit instance.
 */
package com.mitavik.android.client.fragment.ondemand

import android.Manifest
import android.app.Application
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.client.fragment.ondemand.guestpass.GuestPassFragment
import com.mitavik.android.client.fragment.ondemand.spacenumber.SpaceNumberFragment
import com.mitavik.android.features.ondemand.map.ParkFragment
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.providers.GuestPassRetrofitFactory
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/**
 * The legacy zone flow (new on-demand flow off): a pay-by-space zone opens the space number screen, a zone with an
 * optional access code the guest pass screen; each checks its entry on the stand-in and goes on to the zone detail.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyZoneEntryTest {
    /**
     * The rule starts signed out; openMap signs in before building the activity.
     */
    @get:Rule val stand = ManageBackendRule(signedIn = false)
    /**
     * This is assigned in openMap before the first idleUntil call, whose failure message reads it.
     */
    private lateinit var host: NavHostFragment

    companion object {
        @JvmStatic @BeforeClass
        fun dalvik() {
            // This is set once before the class runs, so that Retrofit's platform check takes its
            // Android path and delivers callbacks on the main looper.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /**
     * When idleUntil gives up, check throws IllegalStateException with the current destination and
     * the requests the backend has seen.
     */
    private fun idleUntil(condition: () -> Boolean) =
        check(standin.idleUntil(condition = condition)) { "at ${host.navController.currentDestination} after ${stand.backend.requests}" }

    @Before
    fun openMap() {
        stand.signInWithSso()
        // The flag is set before the activity is built, so ZoneActivity starts in the legacy flow.
        ConfigBehavior.setFeatureOverride(FeatureFlags.NEW_ONDEMAND_ENABLED, false)
        // Location is granted up front so that the start map opens without a permission request.
        shadowOf(stand.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Both tests need the map fragment, because openPinZone is called on it.
        idleUntil { host.childFragmentManager.primaryNavigationFragment is ParkFragment }
    }

    @Test
    fun spaceNumberIsCheckedOnStandIn() {
        (host.childFragmentManager.primaryNavigationFragment as ParkFragment).openPinZone("2001", "Harbor Lot", "OD-2001")
        // This waits for the view as well as the fragment, because the binding is read next.
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? SpaceNumberFragment)?.view != null }
        val screen = host.childFragmentManager.primaryNavigationFragment as SpaceNumberFragment
        // text1 shows the zone name passed to openPinZone.
        assertEquals("Harbor Lot", screen.binding.text1.text.toString())

        // A blank space is refused on the screen, without asking the stand-in.
        screen.binding.button.performClick()
        // The blank-value check is asserted right after the click with no idling, so it runs
        // locally on the main thread.
        assertEquals(screen.getString(R.string.on_demand_space_number_cannot_be_blank), screen.binding.inputLayout.error)

        screen.binding.input.setText("102")
        screen.binding.button.performClick()
        idleUntil { host.navController.currentDestination?.id == R.id.onDemandZoneDetailInfoFragment }
        // The request path carries the zone code from openPinZone followed by the entered space
        // number.
        assertTrue("GET /lotpayapi/spaces/OD-2001/102" in stand.backend.requests)
        // The ParkViewModel outlives the screen's navigation, so the value it keeps is still
        // readable here.
        assertEquals("102", screen.parkViewModel.getActiveRequest().spaceNumber)
    }

    @Test
    fun guestPassIsCheckedOnStandIn() {
        // The guest pass host is fixed (AndroidNetworkConfig): its calls go to the stand-in, as in GuestPassRepositoryTest.
        val config = NetworkConfigProvider.getInstance(stand.context)
        // Only the host and port are taken from the auth URL; the path of each guest pass request
        // is kept.
        val standIn = stand.backend.authUrl.toHttpUrl()
        // The interceptor leaves other hosts alone. A request to the guest pass host keeps its
        // path but gets the scheme http and the backend's host and port.
        val client = DefaultNetworkModule.createOkHttpClient(stand.context).newBuilder().addInterceptor { chain ->
            val url = chain.request().url
            chain.proceed(if (url.host != config.guestPassURL.toHttpUrl().host) chain.request()
            else chain.request().newBuilder().url(url.newBuilder().scheme("http").host(standIn.host).port(standIn.port).build()).build())
        }.build()
        // This is replaced before the zone is opened, so GuestPassFragment's calls go through the
        // intercepting client.
        GuestPassRetrofitFactory.setRetrofit(GuestPassRetrofitFactory.buildRetrofit(DefaultNetworkModule.getGson(), client, config.guestPassURL))

        (host.childFragmentManager.primaryNavigationFragment as ParkFragment).openPinZone("1002", "Museum Garage", "OD-1002")
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? GuestPassFragment)?.view != null }
        val screen = host.childFragmentManager.primaryNavigationFragment as GuestPassFragment
        // The model is held here because the final check runs after the screen has navigated away.
        val model: ParkViewModel = screen.parkViewModel

        // Only letters and digits: the dash is refused on the screen.
        screen.binding.input.setText("GUEST-42")
        screen.binding.primaryButton.performClick()
        // The invalid-character error is set synchronously on the click, with no request made.
        assertEquals(screen.getString(R.string.access_code_invalid_characters), screen.binding.inputLayout.error)

        // A code the zone does not know: the stand-in's supplier message.
        screen.binding.input.setText("NOPE1")
        screen.binding.primaryButton.performClick()
        // This waits for the reply: the button must be enabled again and the layout must show a
        // non-empty error.
        idleUntil { screen.binding.primaryButton.isEnabled && screen.binding.inputLayout.error?.isNotEmpty() == true }
        assertEquals("The access code NOPE1 is not valid for this zone", screen.binding.inputLayout.error)

        // Lowercase input is accepted; the check below expects it stored in upper case.
        screen.binding.input.setText("visitor7")
        screen.binding.primaryButton.performClick()
        idleUntil { host.navController.currentDestination?.id == R.id.onDemandZoneDetailInfoFragment }
        assertEquals("VISITOR7", model.getActiveRequest().accessCode)
    }
}
