/*
 * Reports a payment-method change. accept reads the billing type and zone details from an
 * OnDemandGraphViewState, turns each into a string and logs a ChangePaymentMethodEvent marked as
 * zone parking. Any exception thrown while building or sending the event is printed and
 * debug-logged rather than rethrown.
 */
package io.mitavik.ondemand.confirmation.logging

import app.analytics.AnalyticsSink
import app.analytics.SuspendConsumer
import analytics.events3.ChangePaymentMethodEvent
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.ondemand.graph.OnDemandGraphViewState
import logging.Logger

class OnDemandPaymentLoggingUseCase(
    val analyticsLogger: AnalyticsSink
) : SuspendConsumer<OnDemandGraphViewState> {

    private fun logPaymentDetails(state: OnDemandGraphViewState) {
        // The ?. chain followed by toString turns a missing billing method into the text "null"
        // rather than an empty value. Each zone field below does the same when zone is null.
        val paymentMethod = state.currentSession.billingMethod?.billingType.toString()
        val signageCode = state.zone?.signageCode.toString()
        val internalZoneCode = state.zone?.internalZoneCode.toString()
        val zoneLocationName = state.zone?.locationName.toString()
        val supplierId = state.zone?.supplierId.toString()
        val supplierName = state.zone?.supplierName.toString()

        analyticsLogger.logProductWithParams(
            ChangePaymentMethodEvent(
                paymentMethod = paymentMethod,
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
        // Exceptions are caught here so that a logging failure does not reach the caller.
        try {
            logPaymentDetails(state)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(e)
        }
    }
}
