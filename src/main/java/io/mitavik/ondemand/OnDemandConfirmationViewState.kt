package io.mitavik.ondemand

/**
 * UI state for the confirmation screen; holds only the loading flag.
 */
data class OnDemandConfirmationViewState(
    /**
     * if set to true, something is being fetched / processed async
     */
    val isLoading: Boolean
)
