/*
 * Defines every input the confirmation screen can receive as one sealed hierarchy, so a `when`
 * over it can be exhaustive. Singleton objects stand for signals without data. Data classes carry
 * the values that a user choice or an activity result brings back.
 */
package io.mitavik.ondemand.confirmation

import android.content.Intent
import app.zone.DetailedZone
import io.mitavik.repo.payments.models.billing.BillingMethod

sealed class ConfirmationEvent {
    object Initialize : ConfirmationEvent()

    object RefreshConfirmation : ConfirmationEvent()

    data class LogStartZoneTransactionEvent(
        val zone: DetailedZone,
        val hasLocationPermission: Boolean,
        val paymentMethod: String,
        val confirmationViewState: OnDemandConfirmationScreenViewState
    ) : ConfirmationEvent()

    object RetryConfirmation : ConfirmationEvent()

    object CancelConfirmation : ConfirmationEvent()

    object ConfirmPurchase : ConfirmationEvent()

    /**
     * Carries the raw activity result: resultCode plus an Intent that may be null.
     */
    data class ProcessGPayResponse(val resultCode: Int, val data: Intent?) : ConfirmationEvent()

    data class UpdatedVehicle(val id: Int) : ConfirmationEvent()

    data class UpdatedPaymentMethod(val billingMethod: BillingMethod) : ConfirmationEvent()

    /**
     * A Set, so the same promo code entered twice is held once.
     */
    data class UpdatedPromoCodes(val promoCodes: Set<String>) : ConfirmationEvent()

    data class ShowVehicleDialog(val showDialog: Boolean) : ConfirmationEvent()
}
