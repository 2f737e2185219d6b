/*
 * Reports a vehicle change. accept finds the vehicle in the view state whose vehicleId equals
 * currentSession.position. It then logs a ChangeVehicleEvent with that vehicle's id and default
 * flag, plus the zone details as strings, where a null zone gives "null". Exceptions are printed
 * and debug-logged instead of propagating.
 */
package io.mitavik.ondemand.confirmation.logging

import app.analytics.AnalyticsSink
import app.analytics.SuspendConsumer
import analytics.events3.ChangeVehicleEvent
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.ondemand.graph.OnDemandGraphViewState
import logging.Logger

class OnDemandVehicleLoggingUseCase(
    val analyticsLogger: AnalyticsSink
) : SuspendConsumer<OnDemandGraphViewState> {

    private fun logVehicleEvent(state: OnDemandGraphViewState) {
        // position is compared with vehicleId rather than used as a list index. If nothing
        // matches, vehicle[0] below throws IndexOutOfBoundsException, which accept catches, so no
        // event is sent. If several vehicles match, only the first is reported.
        val vehicle = state.vehicles.filter { it.vehicleId == state.currentSession.position }
        val vehicleId = vehicle[0].vehicleId.toString()
        val vehicleIsDefault = vehicle[0].isDefault.toString()
        val signageCode = state.zone?.signageCode.toString()
        val internalZoneCode = state.zone?.internalZoneCode.toString()
        val zoneLocationName = state.zone?.locationName.toString()
        val supplierId = state.zone?.supplierId.toString()
        val supplierName = state.zone?.supplierName.toString()

        analyticsLogger.logProductWithParams(
            ChangeVehicleEvent(
                vehicleId = vehicleId,
                vehicleIsDefault = vehicleIsDefault,
                signageCode = signageCode,
                parkingType = ParkingType.ZONE.value,
                internalZoneCode = internalZoneCode,
                zoneLocationName = zoneLocationName,
                supplierId = supplierId,
                supplierName = supplierName,
                androidRefactoredFlow = "true"
            )
        )
    }

    override suspend fun accept(state: OnDemandGraphViewState) {
        try {
            logVehicleEvent(state)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(e)
        }
    }
}
