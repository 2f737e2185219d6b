/*
 * Defines the closed set of events for the creation flow. Each event is either a data class
 * carrying its payload or a singleton object when it has no payload. Because the class is sealed,
 * a Kotlin `when` over these events can be exhaustive without an else branch. Adding a subtype
 * then forces every such `when` to handle it.
 */
package io.mitavik.ondemand.creation

import io.mitavik.cameraanalyzer.analyzers.Barcode
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.payments.models.billing.BillingMethod
import app.zone.DetailedZone

sealed class CreationEvent {
    data class AddNewSelectedBillingMethod(val billingMethod: BillingMethod) : CreationEvent()
    data class AddNewSelectedVehicle(val vehicle: Vehicle) : CreationEvent()
    data class CodeScanned(val internalZoneCode: String, val barcode: Barcode) : CreationEvent()
    /**
     * Payload-free events are objects, so every occurrence is the same instance and compares
     * equal.
     */
    object ModalDismissed : CreationEvent()
    object ModalConfirmed : CreationEvent()
    data class DistanceWarningMessageTapped(
        val internalZoneCode: String,
        val signageCode: String,
        val locationName: String
    ) : CreationEvent()
    data class LoadInitialData(val hasLocationPermission: Boolean) : CreationEvent()
    data class LogViewScreenEvent(
        val zone: DetailedZone,
        val hasLocationPermission: Boolean,
        val billingMethod: String
    ) : CreationEvent()
    data class SetDialog(val dialogType: CreationDialogType) : CreationEvent()
    /**
     * timeBlockId may be null even though a duration in minutes is always given.
     */
    data class SetDuration(val durationInMins: Long, val timeBlockId: Int?) : CreationEvent()
    data class SetErrorDialog(val dialogType: CreationDialogType, val error: CreationError) : CreationEvent()
    data class SetSelectedVehicle(val vehicleId: Int) : CreationEvent()
    data class ShowPolicyRates(
        val showPolicyRates: Boolean,
        val zoneNumber: String,
        val zoneLocationName: String
    ) : CreationEvent()
    object BackPressed : CreationEvent()
    /**
     * Carries the same three fields as DistanceWarningMessageTapped and the continue event below.
     */
    data class WrongLocationModalCancelTapped(
        val internalZoneCode: String,
        val signageCode: String,
        val locationName: String
    ) : CreationEvent()
    data class WrongLocationModalContinueTapped(
        val internalZoneCode: String,
        val signageCode: String,
        val locationName: String
    ) : CreationEvent()
}
