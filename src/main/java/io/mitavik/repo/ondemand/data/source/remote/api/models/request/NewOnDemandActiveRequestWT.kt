/*
 * Holds the fields of a request to start a new on-demand session: zone and space, vehicle, billing
 * method, discounts, optional digital payment details, local and UTC start and stop times, and an
 * access code.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.request

import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

/**
 * Only id must be supplied, and it may be null; every other property has a default and is var, so
 * callers can fill it in after construction.
 */
data class NewOnDemandActiveRequestWT(
    val id: Int?,
    var internalZoneCode: String? = null,
    var spaceNumber: String = "",
    var vehicleId: Int = 0,
    var vehicleVrn: String? = null,
    var vehicleVrnState: String? = null,
    var isSpaceValidation: Boolean = false,
    var selectedBillingMethodId: Int = 0,
    var selectedDiscounts: String? = null,
    var digitalPayPaymentInfo: DigitalPayPaymentInfo? = null,
    var parkingStartTimeLocal: String? = null,
    var parkingStopTimeLocal: String? = null,
    var parkingStartTimeUtc: String? = null,
    var parkingStopTimeUtc: String? = null,
    var accessCode: String = ""
)
