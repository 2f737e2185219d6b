package co.lorbemex.android

import co.lorbemex.android.service.UjetCallService

/**
 * Runs when the wait messages of a call have finished playing. The call service puts connecting
 * off while they play, so the ongoing call is fetched again and its next status update connects
 * it.
 */
class PlaybackFinishedCallback(private val service: UjetCallService) : () -> Unit {
    override fun invoke() {
        service.callManager?.refreshOngoingCall()
    }
}
