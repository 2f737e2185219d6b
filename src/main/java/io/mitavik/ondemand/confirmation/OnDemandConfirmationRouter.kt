/*
 * Turns the confirmation screen's navigation requests into NavController calls, mostly deep links.
 * Each method launches on its own main-dispatcher scope, so navigation runs on the main thread
 * whatever thread the caller uses, and the call returns before it happens.
 */
package io.mitavik.ondemand.confirmation

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.deeplink.DiscountZoneLinks
import app.deeplink.PaymentLinks
import app.deeplink.SessionLinks
import app.deeplink.VehicleLinks
import app.ui2.navigateBack
import app.ui2.navigateToDeepLink
import app.ui2.navigateToDeepLinkWithOptionsSafely
import io.mitavik.ondemand.NavDestinations
import io.mitavik.payments.models.PaymentEnumSet
import java.util.EnumSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OnDemandConfirmationRouter(private val navController: NavController) : ConfirmationCallbacks {

    /**
     * Not tied to any lifecycle, so launched navigation still runs if the caller has gone.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun navigateToAddPromoCode(internalZoneCode: String) {
        scope.launch {
            navController.navigateToDeepLink(DiscountZoneLinks.discountZone(internalZoneCode))
        }
    }

    override fun navigateToPaymentSelection(acceptedPaymentMethods: EnumSet<PaymentEnumSet>) {
        scope.launch {
            navController.navigateToDeepLink(PaymentLinks.paymentList(0))
        }
    }

    fun navigateToActiveSessions(delayBeforeNavInMs: Long) {
        scope.launch {
            // Suspends without blocking the main thread; for example, 1500 waits 1.5 seconds
            // before navigating.
            delay(delayBeforeNavInMs)
            navController.navigateToDeepLinkWithOptionsSafely(
                SessionLinks.sessions(),
                NavOptions.Builder()
                    .setPopUpTo(
                        NavDestinations.onDemandGraph,
                        true,
                    )
                    .build()
            )
        }
    }

    fun navigateToEditDuration() {
        scope.launch {
            // Pops one entry, landing on whatever destination preceded this screen.
            navController.navigateBack()
        }
    }

    fun navigateToListVehicles() {
        scope.launch {
            navController.navigateToDeepLink(VehicleLinks.vehicleList(0))
        }
    }
}
