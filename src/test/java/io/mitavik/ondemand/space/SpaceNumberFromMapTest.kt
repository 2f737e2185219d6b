package io.mitavik.ondemand.space

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.OnDemandLinks
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.features.ondemand.map.ParkFragment
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.ondemand.router.OnDemandRouterFragment
import org.junit.Assert.assertEquals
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
 * With the new on-demand flow on and the user signed in, a pay-by-space zone tapped on the map goes through the
 * router (zone options from the stand-in) to the space number screen; the space entered there is checked on the
 * stand-in (GET spaces/{zone}/{space}) against the zone's spaces, and an unknown space leaves the check's error.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class SpaceNumberFromMapTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false, email = "alan@example.com", password = "Turing#42")

    companion object {
        @JvmStatic @BeforeClass
        fun dalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /** Alan signed in, the new on-demand flow on, location granted, ZoneActivity started and on the map. */
    private fun openMap(): NavHostFragment {
        rule.signInWithSso("alan@example.com", "Turing#42")
        ConfigBehavior.setFeatureOverride(FeatureFlags.NEW_ONDEMAND_ENABLED, true)
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is ParkFragment }
        return host
    }

    @Test
    fun spaceNumberIsCheckedOnStandIn() {
        val host = openMap()
        val map = host.childFragmentManager.primaryNavigationFragment as ParkFragment

        map.openPinZone("2001", "Harbor Lot", "OD-2001", fragment = map)
        // The router leaves after 30 s of the looper's clock: turned no faster than real time, a slow first request
        // (a busy machine) still reaches the space number screen.
        idleUntil(10) { host.childFragmentManager.primaryNavigationFragment is OnDemandSpaceFragment }
        assertTrue(rule.backend.requests.toString(), "GET /lotpayapi/zoneoptions/OD-2001" in rule.backend.requests)
        val screen = host.childFragmentManager.primaryNavigationFragment as OnDemandSpaceFragment
        val model = ViewModelProvider(screen)[OnDemandSpaceViewModel::class.java]
        idleUntil(50) { model.sharedState.value.sharedData?.zone?.locationName == "Harbor Lot" }
        assertEquals("OD-2001", model.sharedState.value.sharedData?.zone?.internalZoneCode)

        // The stand-in has no space 9 in the zone (404): the check's error stays on the screen.
        model.submitAction(SpaceAction.UpdateSpaceNumber("9"))
        model.submitAction(SpaceAction.NextButtonPressed("OD-2001", "9"))
        idleUntil(50) { model.sharedState.value.error != null }
        assertTrue(rule.backend.requests.toString(), "GET /lotpayapi/spaces/OD-2001/9" in rule.backend.requests)
        assertEquals("Not Found", model.sharedState.value.error?.message)

        // Space 102 is one of the zone's: the error clears and the flow goes on (to the creation screen, not in the build).
        model.submitAction(SpaceAction.UpdateSpaceNumber("102"))
        model.submitAction(SpaceAction.NextButtonPressed("OD-2001", "102"))
        idleUntil(50) { "GET /lotpayapi/spaces/OD-2001/102" in rule.backend.requests && model.sharedState.value.error == null }
        assertEquals(null, model.sharedState.value.error)
        assertEquals("102", model.sharedState.value.sharedData?.currentSession?.licensePlate)
    }

    @Test
    fun routerLinkWithoutZoneCodeLeavesTheMapOpen() {
        val host = openMap()

        // The app's router link for a zone without its code: the router leaves at once, back to the map.
        host.navController.navigate(OnDemandLinks.onDemandRouter(null, "2001", null))
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil(50) { host.childFragmentManager.fragments.none { it is OnDemandRouterFragment } }
        assertTrue(host.childFragmentManager.primaryNavigationFragment is ParkFragment)
    }
}
