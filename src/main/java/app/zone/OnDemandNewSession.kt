/*
 * Collects the inputs for a new on-demand session as a data class, so copy, equals, hashCode and
 * toString are generated over all eleven constructor fields, private ones included.
 */
package app.zone

import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

data class OnDemandNewSession(
    val internalZoneCode: String? = null,
    val spaceNumber: String? = "",
    val vehicleId: Int = 0,
    private val vehicleVrn: String? = null,
    private val vehicleVrnState: String? = null,
    val durationInMinutes: Long = 0,
    val timeBlockId: Int? = null,
    val selectedBillingMethod: BillingMethod? = null,
    val selectedDiscounts: Set<String>? = null,
    private val digitalPayPaymentInfo: DigitalPayPaymentInfo? = null,
    val accessCode: String = ""
)
