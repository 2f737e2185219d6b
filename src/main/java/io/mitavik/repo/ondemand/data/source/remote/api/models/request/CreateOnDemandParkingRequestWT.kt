/*
 * Carries the values for an on-demand parking request: zone code, optional space and access code,
 * vehicle, billing method, duration and reminder.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.request

import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

/**
 * Only digitalPayPaymentInfo, lon and lat default to null, so callers may omit them; the other
 * nullable fields must still be passed explicitly.
 */
data class CreateOnDemandParkingRequestWT(
    val internalZoneCode: String,
    val spaceNumber: String?,
    val accessCode: String?,
    val vehicleId: Int,
    val selectedBillingMethodId: Int,
    val digitalPayPaymentInfo: DigitalPayPaymentInfo? = null,
    val durationInMinutes: Long,
    val timeBlockId: Int?,
    val selectedDiscounts: String?,
    val reminder: Int,
    val lon: String? = null,
    val lat: String? = null
)
