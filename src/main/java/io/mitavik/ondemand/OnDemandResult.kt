/*
 * Lists outcomes the on-demand flow can report, such as loading state, loaded data, errors,
 * session start, cancellation and completion. Because the class is sealed, a when expression can
 * cover every case. The object cases hold no data.
 */
package io.mitavik.ondemand

import io.mitavik.api.shared.models.ActionInfo
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import io.mitavik.ondemand2.NewOnDemandConfirmationViewPayload

internal sealed class OnDemandResult {
    data class DataLoaded(
        val payload: NewOnDemandConfirmationViewPayload
    ) : OnDemandResult()

    /**
     * shouldPopBack defaults to false, so Error(message) on its own keeps the current screen.
     */
    data class Error(
        val message: String,

        /**
         * indicates the ui should pop back
         */
        val shouldPopBack: Boolean = false
    ) : OnDemandResult()

    object Idle : OnDemandResult()

    /**
     * Unlike Error, message here may be null, and it is null by default.
     */
    data class ErrorLoadingNewSession(
        val message: String? = null
    ) : OnDemandResult()

    object Cancelled : OnDemandResult()

    object Completed : OnDemandResult()

    data class ErrorRestoringState(
        val shouldPopBack: Boolean = false
    ) : OnDemandResult()

    data class Loading(
        /**
         * if set to true, something is being fetched / processed async
         */
        val isLoading: Boolean
    ) : OnDemandResult()

    data class SessionStarted(
        val actionInfo: ActionInfo,
        val durationInMinutes: Int
    ) : OnDemandResult()

    data class UpdateActiveRequest(
        val activeRquest: NewParkingActiveRequest
    ) : OnDemandResult()
}
