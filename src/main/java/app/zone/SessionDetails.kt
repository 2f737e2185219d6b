package app.zone

import io.mitavik.repo.payments.models.billing.BillingMethod

/**
 * The on-demand session being put together across the flow's screens (graph state): zone, vehicle
 * position, duration, payment, licence plate or space number, promo codes and guest pass code.
 */
data class SessionDetails(
    val zoneCode: String? = null,
    val position: Int = 0,
    val duration: Long = 0L,
    val durationOption: Int? = null,
    val billingMethod: BillingMethod? = null,
    val licensePlate: String? = null,
    val promoCodes: Set<String>? = null,
    val guestPassCode: String? = null,
)
