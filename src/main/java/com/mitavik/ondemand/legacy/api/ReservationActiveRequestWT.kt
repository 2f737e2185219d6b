/*
 * Immutable request pairing an order id (default 0) with a domain, a payment and one Vehicle.
 */
package com.mitavik.ondemand.legacy.api

import io.mitavik.api.shared.models.vehicle.Vehicle

data class ReservationActiveRequestWT(
    val orderId: Int = 0,
    val domain: String?,
    val payment: ReservationPaymentWT,
    val vehicles: Vehicle
)
