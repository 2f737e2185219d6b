/*
 * Pairs a billing method with a reference string that can be replaced, and inherits the shared
 * enabled flag.
 */
package app.parking.info

import io.mitavik.api.shared.models.zone.ParkInfo
import io.mitavik.repo.payments.models.billing.BillingMethod

class BillingMethodInfo2(
    val billingMethod: BillingMethod,
    info: ParkInfo? = null,
    reference: String? = null
) : FlaggedParkState() {
    var reference: String? = reference
}
