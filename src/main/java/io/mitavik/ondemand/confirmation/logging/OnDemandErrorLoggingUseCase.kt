/*
 * Turns each Error passed to accept into a ZoneTransactionFailureEvent carrying the error's
 * message and sends it to the analytics sink.
 */
package io.mitavik.ondemand.confirmation.logging

import app.analytics.AnalyticsSink
import app.analytics.SuspendConsumer
import analytics.events3.ZoneTransactionFailureEvent
import io.mitavik.utils.loading.Error

class OnDemandErrorLoggingUseCase(
    val analyticsLogger: AnalyticsSink
) : SuspendConsumer<Error> {

    private fun logError(error: Error) {
        analyticsLogger.logProductWithParams(
            ZoneTransactionFailureEvent(
                errorMessage = error.message
            )
        )
    }

    /**
     * There is no try/catch here, unlike the other loggers in this package, so an exception from
     * the sink reaches the caller.
     */
    override suspend fun accept(error: Error) {
        logError(error)
    }
}
