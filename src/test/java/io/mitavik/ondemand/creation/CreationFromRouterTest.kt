package io.mitavik.ondemand.creation

import android.Manifest
import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.features.ondemand.map.ParkFragment
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.ondemand.confirmation.ConfirmationEvent
import io.mitavik.ondemand.confirmation.OnDemandConfirmationDispatcher
import io.mitavik.ondemand.confirmation.OnDemandConfirmationFragment
import io.mitavik.ondemand.confirmation.OnDemandConfirmationViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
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
 * With the new on-demand flow on and the user signed in (Alan, a vehicle and a card), a zone tapped on the map goes
 * through the router (zone options from the stand-in) to the creation screen, which loads the zone, its vehicles and
 * payment methods; 90 minutes chosen there are priced by the stand-in, checkout opens the new confirmation, and its
 * purchase starts the session on the stand-in (POST v1/parking/active) and marks the screen purchased. (The success
 * sheet that the screen's composition then shows is not reached under Robolectric: see the README's known issues.)
 */
@RunWith(RobolectricTestRunner::class)
class CreationFromRouterTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false, email = "alan@example.com", password = "Turing#42")

    companion object {
        @JvmStatic @BeforeClass
        fun dalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Test
    fun routerToCreationToPrice() {
        rule.signInWithSso("alan@example.com", "Turing#42")
        ConfigBehavior.setFeatureOverride(FeatureFlags.NEW_ONDEMAND_ENABLED, true)
        shadowOf(rule.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(ZoneActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is ParkFragment }
        val map = host.childFragmentManager.primaryNavigationFragment as ParkFragment

        map.openPinZone("1001", "Main St 100 block", "OD-1001", fragment = map)
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is OnDemandCreationFragment }
        assertEquals(rule.backend.requests.toString(), R.id.onDemandCreationScreen, host.navController.currentDestination?.id)
        val screen = host.childFragmentManager.primaryNavigationFragment as OnDemandCreationFragment
        val model = screen.viewModel
        idleUntil(50) { model.sharedState.value.loadingTypes.isEmpty() && model.sharedState.value.sharedData.zone?.zoneType != ZoneType.UNKNOWN }
        val state = model.sharedState.value
        assertEquals(rule.backend.requests.toString() + state.error, ZoneType.START_DURATION, state.sharedData.zone?.zoneType)
        assertTrue(state.sharedData.vehicles.isNotEmpty() && state.sharedData.currentSession.billingMethod != null)

        model.submitAction(CreationEvent.SetDuration(90, null))
        idleUntil(50) { model.sharedState.value.sharedData.pricingInfo != null }
        assertEquals(rule.backend.requests.toString() + model.sharedState.value.error, 3.75, model.sharedState.value.sharedData.pricingInfo?.total?.value)

        val ready = model.sharedState.value
        screen.onCheckoutClick(ready.isLoggedIn, "OD-1001", ZoneType.START_DURATION, ready.zoneAdditions?.restrictions)
        idleUntil(50) { host.childFragmentManager.primaryNavigationFragment is OnDemandConfirmationFragment }
        assertEquals(R.id.onDemandConfirmation, host.navController.currentDestination?.id)
        val confirmation = host.childFragmentManager.primaryNavigationFragment as OnDemandConfirmationFragment
        idleUntil(50) { rule.backend.requests.count { it.startsWith("GET /lotpayapi/parking/price/OD-1001") } >= 2 }

        // What the purchase button sends (Checkout variant).
        ViewModelProvider(confirmation)[OnDemandConfirmationDispatcher::class.java].submitAction(ConfirmationEvent.RetryConfirmation)
        idleUntil(50) { rule.backend.myParking.sessions.containsKey(1000) }
        val session = rule.backend.myParking.sessions.getValue(1000)
        assertEquals(rule.backend.requests.toString(), "OD-1001", session.zone.internalZoneCode)
        assertEquals(session.start.plusMinutes(90), session.stop)
        val local = ViewModelProvider(confirmation)[OnDemandConfirmationViewModel::class.java]
        idleUntil(50) { local.uiState.value.wasPurchased }
        assertTrue(local.uiState.value.toString(), local.uiState.value.wasPurchased)
    }
}
