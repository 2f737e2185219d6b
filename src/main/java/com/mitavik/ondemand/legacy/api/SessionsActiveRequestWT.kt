/*
 * Holds the data for an active parking session request as one data class. The companion's from
 * builds it by copying fields from a NewParkingActiveRequest one at a time. Callers can fill in
 * the two mutable properties after construction.
 */
package com.mitavik.ondemand.legacy.api

import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

/**
 * Only id and reminder have no default, so every construction must pass both. The var properties
 * sourceAppKey and digitalPayPaymentInfo can be changed after the object is built.
 */
data class SessionsActiveRequestWT(
    val id: Int?,
    val internalZoneCode: String? = null,
    val spaceNumber: String = "",
    val pushToken: String? = null,
    val device: String? = null,
    var sourceAppKey: String? = null,
    val vehicleId: Int = 0,
    val vehicleVrn: String? = null,
    val vehicleVrnState: String? = null,
    val durationInMinutes: Int = 0,
    val selectedBillingMethodId: Int = 0,
    val selectedDiscounts: String? = null,
    val startTimeLocal: String? = null,
    val stopTimeLocal: String? = null,
    val vehicleVin: String? = null,
    val lon: String? = null,
    val lat: String? = null,
    val supplierVehicleTypeId: Int = 0,
    val orderId: String? = null,
    val parkingActionType: Int = 0,
    var digitalPayPaymentInfo: DigitalPayPaymentInfo? = null,
    val timeblockId: Int? = null,
    val accessCode: String = "",
    val reminder: Int
) {

    companion object {

        /**
         * Copies every property except sourceAppKey and vehicleVin, which stay null. The parking
         * start and stop times go into startTimeLocal and stopTimeLocal. The time block id arrives
         * as a string and is parsed with toIntOrNull, so "12" becomes 12, while a missing or
         * non-numeric value such as "abc" becomes null.
         */
        fun from(newParkingActiveRequest: NewParkingActiveRequest) = SessionsActiveRequestWT(
            id = newParkingActiveRequest.getId(),
            internalZoneCode = newParkingActiveRequest.internalZoneCode,
            spaceNumber = newParkingActiveRequest.spaceNumber,
            pushToken = newParkingActiveRequest.pushToken,
            device = newParkingActiveRequest.device,
            vehicleId = newParkingActiveRequest.vehicleId,
            vehicleVrn = newParkingActiveRequest.vehicleVrn,
            vehicleVrnState = newParkingActiveRequest.vehicleVrnState,
            durationInMinutes = newParkingActiveRequest.getDurationInMinutes(),
            selectedBillingMethodId = newParkingActiveRequest.selectedBillingMethodId,
            selectedDiscounts = newParkingActiveRequest.selectedDiscounts,
            startTimeLocal = newParkingActiveRequest.parkingStartTimeLocal,
            stopTimeLocal = newParkingActiveRequest.parkingStopTimeLocal,
            lon = newParkingActiveRequest.lon,
            lat = newParkingActiveRequest.lat,
            supplierVehicleTypeId = newParkingActiveRequest.supplierVehicleTypeId,
            orderId = newParkingActiveRequest.orderId,
            parkingActionType = newParkingActiveRequest.parkingActionType,
            digitalPayPaymentInfo = newParkingActiveRequest.digitalPayPaymentInfo,
            timeblockId = newParkingActiveRequest.getTimeBlockId()?.toIntOrNull(),
            accessCode = newParkingActiveRequest.accessCode,
            reminder = newParkingActiveRequest.reminder
        )
    }
}
