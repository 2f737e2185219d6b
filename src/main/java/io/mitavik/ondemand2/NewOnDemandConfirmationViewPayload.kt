/*
 * Carries the values for an on-demand confirmation: zone, duration, local parking stop time,
 * billing method, price detail and vehicle, compared by value as a data class.
 */
package io.mitavik.ondemand2

import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.repo.payments.models.billing.BillingMethod

data class NewOnDemandConfirmationViewPayload(
    val zone: Zone,
    val duration: Int,
    val parkingStopTimeLocal: String,
    val billingMethod: BillingMethod,
    val priceDetail: PriceDetail,
    val vehicle: Vehicle
)
