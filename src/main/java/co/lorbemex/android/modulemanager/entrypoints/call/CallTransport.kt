package co.lorbemex.android.modulemanager.entrypoints.call

/**
 * An interface for performing an active call
 */
interface CallTransport {
    /**
     * Gets the current [CallTransportState].
     */
    fun getState(): CallTransportState

    /**
     * Establishes connection to active call.
     */
    fun connect()

    /**
     * Disconnects from active call.
     */
    fun disconnect()

    /**
     * Mute the microphone of the active call with the caller.
     */
    fun mute()

    /**
     * Unmute the microphone of the active call with the caller.
     */
    fun unMute()
}
