package io.mitavik.ondemand.router

import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.ondemand.OnDemandScreen
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.di.OnDemandProvider
import io.mitavik.repo.payments.PaymentRepoProvider
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule

/**
 * The router's first screen from the zone's options on the stand-in: a space number comes first, then an access code
 * (optional counts as required), otherwise creation; an unknown zone becomes an error in state and no navigation.
 */
@RunWith(RobolectricTestRunner::class)
class OnDemandRouterViewModelTest {
    @get:Rule val rule = ManageBackendRule(signedIn = false)

    private fun router(): OnDemandRouterViewModel {
        val context = rule.context
        val repo = OnDemandProvider.provideOnDemandRepo(context)
        val graph = OnDemandViewModel(repo, VehicleInjectorUtils.getVehicleRepo(context), PaymentRepoProvider.createPaymentRepo(context))
        return OnDemandRouterViewModel(graph, repo, DefaultNetworkModule.getNetworkConfigProvider(context),
            dispatcher = Dispatchers.IO, actionDispatcher = Dispatchers.IO)
    }

    /** Actions submitted before the view model's action collector has started are dropped, so each test waits a little. */
    private fun firstScreen(zone: String): OnDemandScreen = runBlocking {
        val model = router()
        val effect = async(Dispatchers.IO) { model.effectFlow.first() }
        Thread.sleep(200)
        model.submitAction(OnDemandRouterAction.GetZoneOptions(zone, zone.removePrefix("OD-"), "Zone $zone"))
        (withTimeout(30_000) { effect.await() } as OnDemandRouterEffect.Navigate).destination
    }

    @Test
    fun zoneOptionsPickTheFirstScreen() {
        assertEquals(OnDemandScreen.SpaceNumber, firstScreen("OD-2001"))
        assertEquals(OnDemandScreen.GuestPass, firstScreen("OD-1002"))
        assertEquals(OnDemandScreen.Creation, firstScreen("OD-1001"))
    }

    @Test
    fun unknownZoneIsAnErrorInState() {
        val model = router()
        Thread.sleep(200)
        model.submitAction(OnDemandRouterAction.GetZoneOptions("OD-9999", "9999", ""))
        val deadline = System.currentTimeMillis() + 30_000
        while (model.sharedState.value.error == null && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertNotNull(rule.backend.requests.toString(), model.sharedState.value.error)
        assertEquals(false, model.sharedState.value.spaceNumberNeeded)
    }
}
