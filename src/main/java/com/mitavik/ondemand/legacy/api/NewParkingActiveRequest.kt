/*
 * Holds the body sent to start or extend a parking session: callers fill in vehicle, payment, zone
 * and duration, then pass the whole object to createActiveSession or extendActiveSession in
 * OnDemandInterface. Duration drives the time block fields. setDurationInMinutes stores the
 * minutes as the quantity and asks OnDemandRepository for a block id for the current zone, so the
 * zone should be set first. A zero vehicle id, billing method id or duration means nothing has
 * been chosen yet.
 */
package com.mitavik.ondemand.legacy.api

import com.google.gson.annotations.SerializedName
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import kotlin.jvm.Transient

/** Used for both new and extended parking sessions */
@StabilityInferred(parameters = 0)
open class NewParkingActiveRequest {
    var internalZoneCode: String? = null
    var parkingActionType = 1
    var spaceNumber = ""
    var zone: Zone? = null
    /**
     * Zero means no vehicle is chosen, which is what hasVehicleSelected and readyForPricing test
     * for.
     */
    var vehicleId = 0
    var vehicleVrn: String? = null
    /**
     * Any assignment through this setter, even of null, turns isHasParkingSession on, and nothing
     * here turns it back off; getId relies on that flag.
     */
    var parkingSessionId: Int? = null
        set(parkingSessionId) {
            isHasParkingSession = true
            field = parkingSessionId
        }

    /**
     * Kotlin's Transient marks the JVM field transient, and Gson with its default settings skips
     * such fields, so this record and the other two transient ones stay out of its JSON.
     */
    @Transient
    var internalVehicleRecord: Vehicle? = null

    @Transient
    var priceDetail: PriceDetail? = null
    var isHasParkingSession = false
    var isSpaceValidation = false
    var digitalPayPaymentInfo: DigitalPayPaymentInfo? = null
    var durationOptionsSelection: DurationOptionsSelection? = null
    /**
     * Private so that changes go through setDurationInMinutes, which also updates the time block
     * fields.
     */
    private var durationInMinutes = 0
    var device: String? = null
    var pushToken: String? = null
    private var timeBlockUnit = "Minutes"

    var selectedBillingMethodId = 0

    @Transient
    var internalPaymentRecord: CardInfo? = null
    var selectedDiscounts: String? = null
    var lon: String? = null
    var lat: String? = null
    /**
     * Gson serializes fields, not getters, so Gson output carries this stored value rather than
     * what getTimeBlockId computes.
     */
    private var timeBlockId: String? = null
    private var timeBlockQuantity: String? = null
    var supplierVehicleTypeId = 0

    var orderId: String? = null
    var parkingActionId = 0
    var meterIntegrationLevel: String? = null
    var isEdited = false

    // Start Stop
    var parkingStartTimeLocal: String? = null
    var parkingStopTimeLocal: String? = null
    var parkingStartTimeUtc: String? = null
    var parkingStopTimeUtc: String? = null

    @SerializedName(value = "accessCode")
    var accessCode = ""

    var vehicleVrnState: String? = null
    private var isStartStop = false
    var reminder = 0
    /**
     * Returns null unless parkingSessionId was assigned through its setter.
     */
    fun getId(): Int? {
        return if (isHasParkingSession) parkingSessionId else null
    }

    private fun hasPaymentSelected(): Boolean {
        return selectedBillingMethodId != 0
    }

    private fun hasVehicleSelected(): Boolean {
        return vehicleId != 0
    }

    fun hasDurationSelected(): Boolean {
        return durationInMinutes != 0
    }

    /**
     * Only the vehicle and payment ids are checked, so pricing can be ready before any duration is
     * chosen.
     */
    fun readyForPricing(): Boolean {
        return hasVehicleSelected() && hasPaymentSelected()
    }

    fun setStartStop(isStartStop: Boolean) {
        this.isStartStop = isStartStop
    }

    fun setDuration(minutes: Int) {
        setDurationInMinutes(minutes)
    }

    fun getTimeBlockUnit(): String {
        return timeBlockUnit
    }

    fun setTimeBlockUnit(timeBlockUnit: String) {
        this.timeBlockUnit = timeBlockUnit
    }

    fun getTimeBlockId(): String? {
        // Ignores the stored timeBlockId and asks OnDemandRepository again for the current zone
        // and duration; the result is null when zone is unset or the lookup gives null or an empty
        // string.
        var timeBlockId: String? = null
        val zone = this.zone
        if (zone != null
            && !TextUtils.isEmpty(OnDemandRepository.hasTimeBlockId(zone, durationInMinutes))
        ) {
            timeBlockId = OnDemandRepository.hasTimeBlockId(zone, durationInMinutes)
        }
        return timeBlockId
    }

    fun setTimeBlockId(timeBlockId: String?) {
        this.timeBlockId = timeBlockId
    }

    fun getTimeBlockQuantity(): String? {
        // Derived from the duration, never from the stored quantity: 90 minutes gives "90", and
        // zero gives "0" rather than null.
        return durationInMinutes.toString()
    }

    fun setTimeBlockQuantity(timeBlockQuantity: String?) {
        this.timeBlockQuantity = timeBlockQuantity
    }

    fun getDurationInMinutes(): Int {
        return durationInMinutes
    }

    fun setDurationInMinutes(durationInMinutes: Int) {
        // The quantity always follows the new minutes, but the block id is refreshed only when a
        // zone is set, so setting the zone after this call leaves an old or null id in the field.
        timeBlockQuantity = durationInMinutes.toString()
        val zone = this.zone
        if (zone != null) {
            // Passes the new minutes directly, because durationInMinutes still holds the old value
            // until the last line.
            timeBlockId = OnDemandRepository.hasTimeBlockId(zone, durationInMinutes)
        }
        this.durationInMinutes = durationInMinutes
    }

    override fun toString(): String {
        // Lists most fields, including the transient records, but not timeBlockUnit, timeBlockId
        // or timeBlockQuantity.
        return "ParkingActiveRequest{" +
                "internalZoneCode='" + internalZoneCode + '\'' +
                ", parkingActionType=" + parkingActionType +
                ", spaceNumber='" + spaceNumber + '\'' +
                ", zone=" + zone +
                ", vehicleId=" + vehicleId +
                ", vehicleVrn='" + vehicleVrn + '\'' +
                ", parkingSessionId=" + parkingSessionId +
                ", vehicleVrnState='" + vehicleVrnState + '\'' +
                ", internalVehicleRecord=" + internalVehicleRecord +
                ", priceDetail=" + priceDetail +
                ", hasParkingSession=" + isHasParkingSession +
                ", isSpaceValidation=" + isSpaceValidation +
                ", digitalPayPaymentInfo=" + digitalPayPaymentInfo +
                ", durationOptionsSelection=" + durationOptionsSelection +
                ", durationInMinutes=" + durationInMinutes +
                ", device='" + device + '\'' +
                ", pushToken='" + pushToken + '\'' +
                ", selectedBillingMethodId=" + selectedBillingMethodId +
                ", internalPaymentRecord=" + internalPaymentRecord +
                ", selectedDiscounts='" + selectedDiscounts + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", supplierVehicleTypeId=" + supplierVehicleTypeId +
                ", orderId='" + orderId + '\'' +
                ", parkingActionId=" + parkingActionId +
                ", meterIntegrationLevel='" + meterIntegrationLevel + '\'' +
                ", isEdited=" + isEdited +
                ", parkingStartTimeLocal='" + parkingStartTimeLocal + '\'' +
                ", parkingStopTimeLocal='" + parkingStopTimeLocal + '\'' +
                ", parkingStartTimeUtc='" + parkingStartTimeUtc + '\'' +
                ", parkingStopTimeUtc='" + parkingStopTimeUtc + '\'' +
                ", accessCode='" + accessCode + '\'' +
                ", isStartStop=" + isStartStop +
                "', reminder=" + reminder +
                '}'
    }
}
