/*
 * Holds the router screen's state: a loading flag, a coded error, graph state merged in from the
 * shared view model, and whether the zone needs a space number.
 */
package io.mitavik.ondemand.router

import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.graph.OnDemandGraphViewState

data class OnDemandRouterViewState(
    val isLoading: Boolean,
    val error: CreationError.CodedError?,
    val sharedData: OnDemandGraphViewState?,
    val spaceNumberNeeded: Boolean
) {

    companion object {
        /**
         * Starts out not loading, with no error, no shared data and no space number.
         */
        fun empty(): OnDemandRouterViewState {
            return OnDemandRouterViewState(
                isLoading = false,
                error = null,
                sharedData = null,
                spaceNumberNeeded = false
            )
        }
    }

}
