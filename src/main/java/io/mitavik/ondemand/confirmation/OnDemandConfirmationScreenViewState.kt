/*
 * Bundles everything the confirmation screen renders into one immutable value: location, vehicle,
 * duration, payment method, estimated price, purchase button, error, dialog state and purchase
 * flags.
 */
package io.mitavik.ondemand.confirmation

import androidx.compose.runtime.internal.StabilityInferred
import io.mitavik.ondemand.confirmation.components.ConfirmVehicleInfoState
import io.mitavik.ondemand.confirmation.components.DurationViewState
import io.mitavik.ondemand.confirmation.components.LocationDetailsViewState
import io.mitavik.ondemand.confirmation.components.PaymentMethodViewState
import io.mitavik.ondemand.confirmation.components.PurchaseButtonViewState
import io.mitavik.ondemand.confirmation.components.VehicleViewState
import io.mitavik.ondemand.confirmation.components.ZoneConfirmation
import io.mitavik.utils.loading.Error

/**
 * A null buttonInfo, error or dialogViewState means there is nothing of that kind to show. As a
 * data class, it is changed through copy and compared on all ten fields.
 */
@StabilityInferred(parameters = 0)
data class OnDemandConfirmationScreenViewState(
    val location: LocationDetailsViewState,
    val vehicle: VehicleViewState,
    val duration: DurationViewState,
    val paymentMethod: PaymentMethodViewState,
    val estimatedPriceDetails: ZoneConfirmation,
    val buttonInfo: PurchaseButtonViewState?,
    val error: Error?,
    val wasPurchased: Boolean,
    val isMasterCard: Boolean,
    val dialogViewState: ConfirmVehicleInfoState?,
) {
    /**
     * An empty companion lets extension members be attached to the type itself.
     */
    companion object
}
