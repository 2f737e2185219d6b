/*
 * Holds the space screen's loading flag, its current coded error, and the graph state copied in by
 * the view model.
 */
package io.mitavik.ondemand.space

import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.graph.OnDemandGraphViewState

internal data class OnDemandSpaceViewState(
    val isLoading: Boolean,
    val error: CreationError.CodedError?,
    val sharedData: OnDemandGraphViewState?
) {
    companion object {
        fun createInitial() = OnDemandSpaceViewState(
            isLoading = false,
            error = null,
            sharedData = null
        )
    }
}
