package co.lorbemex.android

/**
 * Call actions of the in-call screen, carried out on the bound call service.
 */
interface CallLog {
    fun cancelCall(reason: String?)

    /** Toggles the speaker; false while no call service is bound. */
    fun toggleSpeaker(): Boolean

    fun escalateCall()

    fun reportManualRedirection()

    /** Toggles mute; false while no call service is bound. */
    fun toggleMute(): Boolean
}
