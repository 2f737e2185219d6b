package co.lorbemex.android.modulemanager.entrypoints.call

/**
 * States a transport can report; Failed and Error both carry a FailureReason, and a sealed
 * hierarchy lets a when over them stay exhaustive without an else branch.
 */
sealed class CallTransportState {

    /**
     * The call transport is connecting to an active call.
     */
    object Connecting : CallTransportState()

    /**
     * The call transport is connected to an active call.
     */
    object Connected : CallTransportState()

    /**
     * The call transport is disconnected from an active call.
     */
    object Disconnected : CallTransportState()

    /**
     * The call transport has failed.
     */
    data class Failed(val failureReason: FailureReason) : CallTransportState()

    /**
     * The call transport has been reported an error.
     */
    data class Error(val failureReason: FailureReason) : CallTransportState()
}
