/*
 * Holds everything one on-demand parking request carries (zone, vehicle, duration, time block,
 * payment, location and identifiers) and converts it to and from the legacy
 * NewParkingActiveRequest. The companion's first function builds this class from a legacy object
 * by passing constructor arguments in order, and the second builds a legacy object and copies each
 * field over with property assignments or setter calls. Neither function copies isStartStop or
 * sourceAppKey, so these keep their defaults (false and null) or whatever the legacy constructor
 * gives, and the second function also leaves id alone.
 */
package io.mitavik.ondemand

import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import java.io.Serializable

/**
 * Every property except id is a mutable var, and equals and hashCode cover all constructor
 * properties, so changing a field after putting the object in a hash-based set or map changes its
 * hash. Java serialization of an instance succeeds only if the referenced Zone, Vehicle,
 * PriceDetail, CardInfo and other objects are serializable too.
 */
data class OnDemandParkingActiveRequest(
    internal val id: Int?,
    internal var internalZoneCode: String? = null,
    internal var parkingActionType: Int = 0,
    internal var spaceNumber: String = "",

    internal var zone: Zone? = null,
    internal var vehicleId: Int = 0,
    internal var vehicleVrn: String? = null,

    internal var parkingSessionId: Int? = null,

    internal var vehicleVrnState: String? = null,
    internal var internalVehicleRecord: Vehicle? = null,
    internal var priceDetail: PriceDetail? = null,
    internal var isHasParkingSession: Boolean = false,
    internal var isSpaceValidation: Boolean = false,
    internal var durationOptionsSelection: DurationOptionsSelection? = null,
    internal var durationInMinutes: Int = 0,
    internal var device: String? = null,
    internal var pushToken: String? = null,
    internal var selectedBillingMethodId: Int = 0,
    internal var internalPaymentRecord: CardInfo? = null,
    internal var selectedDiscounts: String? = null,
    internal var digitalPayPaymentInfo: DigitalPayPaymentInfo? = null,

    internal var lon: String? = null,
    internal var lat: String? = null,
    internal var supplierVehicleTypeId: Int = 0,

    internal var orderId: String? = null,

    internal var parkingActionId: Int = 0,
    internal var meterIntegrationLevel: String? = null,

    internal var isEdited: Boolean = false,
    internal var timeBlockUnit: String = "Minutes",
    internal var timeBlockQuantity: String? = null,
    internal var parkingStartTimeLocal: String? = null,
    internal var parkingStopTimeLocal: String? = null,
    internal var parkingStartTimeUtc: String? = null,
    internal var parkingStopTimeUtc: String? = null,
    internal var timeBlockId: String? = null,
    internal var accessCode: String = "",
    internal var isStartStop: Boolean = false,
    internal var sourceAppKey: String? = null,
    ) : Serializable {

    // The two functions are not exact inverses: converting this class to the legacy type and back
    // resets isStartStop to false and sourceAppKey to null, and id becomes whatever the legacy
    // object reports.
    companion object {
        /**
         * Despite its name, this takes the legacy request and returns this class, reading most
         * values as properties and id, duration and time-block values through getter calls.
         */
        fun toNewParkingActiveRequest(newParkingActiveRequest: NewParkingActiveRequest): OnDemandParkingActiveRequest {

            // Arguments are positional, so their order must match the constructor's parameter
            // order exactly. Neighbours of the same type, such as lon and lat or the four start
            // and stop time strings, would compile even if swapped, so a reorder on either side
            // moves data silently. The last two constructor parameters are not passed and take
            // their defaults.
            return OnDemandParkingActiveRequest(newParkingActiveRequest.getId(),
            newParkingActiveRequest.internalZoneCode,
            newParkingActiveRequest.parkingActionType,
            newParkingActiveRequest.spaceNumber,
            newParkingActiveRequest.zone,
            newParkingActiveRequest.vehicleId,
            newParkingActiveRequest.vehicleVrn,
            newParkingActiveRequest.parkingSessionId,
            newParkingActiveRequest.vehicleVrnState,
            newParkingActiveRequest.internalVehicleRecord,
            newParkingActiveRequest.priceDetail,
            newParkingActiveRequest.isHasParkingSession,
            newParkingActiveRequest.isSpaceValidation,
            newParkingActiveRequest.durationOptionsSelection,
            newParkingActiveRequest.getDurationInMinutes(),
            newParkingActiveRequest.device,
            newParkingActiveRequest.pushToken,
            newParkingActiveRequest.selectedBillingMethodId,
            newParkingActiveRequest.internalPaymentRecord,
            newParkingActiveRequest.selectedDiscounts,
            newParkingActiveRequest.digitalPayPaymentInfo,
            newParkingActiveRequest.lon,
            newParkingActiveRequest.lat,
            newParkingActiveRequest.supplierVehicleTypeId,
            newParkingActiveRequest.orderId,
            newParkingActiveRequest.parkingActionId,
            newParkingActiveRequest.meterIntegrationLevel,
            newParkingActiveRequest.isEdited,
            newParkingActiveRequest.getTimeBlockUnit(),
            newParkingActiveRequest.getTimeBlockQuantity(),
            newParkingActiveRequest.parkingStartTimeLocal,
            newParkingActiveRequest.parkingStopTimeLocal,
            newParkingActiveRequest.parkingStartTimeUtc,
            newParkingActiveRequest.parkingStopTimeUtc,
            newParkingActiveRequest.getTimeBlockId(),
            newParkingActiveRequest.accessCode,
        )

        }

        /**
         * Builds the legacy request from this class, the reverse direction of the function above.
         */
        fun toNewParkingActiveRequest2(onDemandParkingActiveRequest: OnDemandParkingActiveRequest): NewParkingActiveRequest {
            // Starts from the legacy no-argument constructor, so any field not assigned below
            // keeps the value that constructor gives it, including id.
            val newParkingActiveRequest = NewParkingActiveRequest()

            newParkingActiveRequest.internalZoneCode = onDemandParkingActiveRequest.internalZoneCode
            newParkingActiveRequest.parkingActionType = onDemandParkingActiveRequest.parkingActionType
            newParkingActiveRequest.spaceNumber = onDemandParkingActiveRequest.spaceNumber
            // The zone, vehicle, payment and price objects are handed over as references, so both
            // requests may end up sharing the same instances.
            newParkingActiveRequest.zone = onDemandParkingActiveRequest.zone
            newParkingActiveRequest.vehicleId = onDemandParkingActiveRequest.vehicleId
            newParkingActiveRequest.vehicleVrn = onDemandParkingActiveRequest.vehicleVrn
            newParkingActiveRequest.parkingSessionId = onDemandParkingActiveRequest.parkingSessionId
            newParkingActiveRequest.vehicleVrnState = onDemandParkingActiveRequest.vehicleVrnState
            newParkingActiveRequest.internalVehicleRecord = onDemandParkingActiveRequest.internalVehicleRecord
            newParkingActiveRequest.priceDetail = onDemandParkingActiveRequest.priceDetail
            newParkingActiveRequest.isHasParkingSession = onDemandParkingActiveRequest.isHasParkingSession
            newParkingActiveRequest.isSpaceValidation = onDemandParkingActiveRequest.isSpaceValidation
            newParkingActiveRequest.durationOptionsSelection = onDemandParkingActiveRequest.durationOptionsSelection
            // Duration and the time-block values go through setter methods rather than property
            // assignment.
            newParkingActiveRequest.setDurationInMinutes(onDemandParkingActiveRequest.durationInMinutes)
            newParkingActiveRequest.device = onDemandParkingActiveRequest.device
            newParkingActiveRequest.pushToken = onDemandParkingActiveRequest.pushToken
            newParkingActiveRequest.selectedBillingMethodId = onDemandParkingActiveRequest.selectedBillingMethodId
            newParkingActiveRequest.internalPaymentRecord = onDemandParkingActiveRequest.internalPaymentRecord
            newParkingActiveRequest.selectedDiscounts = onDemandParkingActiveRequest.selectedDiscounts
            newParkingActiveRequest.digitalPayPaymentInfo = onDemandParkingActiveRequest.digitalPayPaymentInfo
            newParkingActiveRequest.lon = onDemandParkingActiveRequest.lon
            newParkingActiveRequest.lat = onDemandParkingActiveRequest.lat
            newParkingActiveRequest.supplierVehicleTypeId = onDemandParkingActiveRequest.supplierVehicleTypeId
            newParkingActiveRequest.orderId = onDemandParkingActiveRequest.orderId
            newParkingActiveRequest.parkingActionId = onDemandParkingActiveRequest.parkingActionId
            newParkingActiveRequest.meterIntegrationLevel = onDemandParkingActiveRequest.meterIntegrationLevel
            newParkingActiveRequest.isEdited = onDemandParkingActiveRequest.isEdited
            // timeBlockUnit is non-null here and defaults to "Minutes", so the legacy object gets
            // that value unless it was changed.
            newParkingActiveRequest.setTimeBlockUnit(onDemandParkingActiveRequest.timeBlockUnit)
            newParkingActiveRequest.setTimeBlockQuantity(onDemandParkingActiveRequest.timeBlockQuantity)
            newParkingActiveRequest.parkingStartTimeLocal = onDemandParkingActiveRequest.parkingStartTimeLocal
            newParkingActiveRequest.parkingStopTimeLocal = onDemandParkingActiveRequest.parkingStopTimeLocal
            newParkingActiveRequest.parkingStartTimeUtc = onDemandParkingActiveRequest.parkingStartTimeUtc
            newParkingActiveRequest.parkingStopTimeUtc = onDemandParkingActiveRequest.parkingStopTimeUtc
            newParkingActiveRequest.setTimeBlockId(onDemandParkingActiveRequest.timeBlockId)
            // This is the last field copied. isStartStop and sourceAppKey have no counterpart
            // assignment, so on a round trip through the legacy type they fall back to false and
            // null.
            newParkingActiveRequest.accessCode = onDemandParkingActiveRequest.accessCode

            // Returns the newly built object. The input is only read and is not changed.
            return newParkingActiveRequest
        }
    }
}
