/*
 * Immutable screen state for the guest pass: a loading flag, an optional coded error and optional
 * shared graph state.
 */
package io.mitavik.ondemand.guestpasscode

import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.graph.OnDemandGraphViewState

data class OnDemandGuestPassViewState(
    val isLoading: Boolean,
    val error: CreationError.CodedError?,
    val sharedData: OnDemandGraphViewState?
) {
    companion object {
        /**
         * Not loading, with no error and no shared data.
         */
        fun empty() = OnDemandGuestPassViewState(
            isLoading = false,
            error = null,
            sharedData = null
        )
    }
}
