/*
 * Implements the CallLog call controls by forwarding each action to the UjetCallService held in
 * callService, which stays null until something outside assigns it. Every method first checks for
 * a bound service and otherwise does nothing, and in that case the two toggles return false.
 * Cancelling switches polling off before ending the call. The voicemail report builds an analytics
 * event and either sends it at once or posts it for later, depending on whether the report was
 * already sent.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.util.MainLooper
import co.lorbemex.android.service.UjetCallService

class CallServiceInteractor : CallLog {

    var callService: UjetCallService? = null

    override fun cancelCall(reason: String?) {
        callService?.let {
            // A missing callManager skips only this step; endCall still runs with EndUserCanceled
            // and the given reason.
            it.callManager?.pollingActive = false
            it.endCall(CallEndReason.EndUserCanceled, reason)
        }
    }

    // Toggles the speaker.
    // Returns true if a call service is bound, otherwise false.
    override fun toggleSpeaker(): Boolean =
        callService?.let {
            it.audioState.busy = !it.audioState.busy
            it.applySpeaker()
            true
        } ?: false

    override fun escalateCall() {
        // Nothing is sent unless both a call manager and a current call exist; the request is
        // built from that manager and call.
        callService?.callManager?.let {
            it.currentCall?.let { call ->
                it.apiManager.escalateCall(
                    call.id,
                    RequestCallEscalate(it, call)
                )
            }
        }
    }

    override fun reportManualRedirection() {
        callService?.let {
            val callObject = it.callManager?.currentCall
            // Only a current call flagged as voicemail is reported; any other call, or no call,
            // leaves this method without effect.
            if (callObject != null && callObject.isVoicemail) {
                val context = SessionManager.createCallManager(it.applicationContext)
                // The return inside the argument list is a non-local return through the inline
                // let, so a null channelId leaves reportManualRedirection entirely and no event is
                // built or sent.
                val eventGroup = AnalyticsEvent.voicemailLeft(
                    context.callId,
                    callObject.id,
                    context.channelId ?: return,
                    it.voicemailReason
                )

                val deflectEventRequest = DeflectEventAction.DeflectEventRequest(DeflectedEventsPayload.of(eventGroup))

                // If the report was already sent, the event goes out now through the same context
                // that built it.
                if (context.reportSent) {
                    context.sendEvent(
                        deflectEventRequest
                    )
                } else {
                    // Otherwise the send is wrapped in a DelayedStartRunnable and handed to
                    // MainLooper.postDelayed with a delay argument of 1000.
                    MainLooper.postDelayed(
                        DelayedStartRunnable(context, deflectEventRequest), 1000
                    )
                }
            }
        }
    }

    // Toggles mute.
    // Returns true if a call service is bound, otherwise false.
    override fun toggleMute(): Boolean =
        callService?.let {
            it.audioState.ready = !it.audioState.ready
            it.applyMute()
            true
        } ?: false

}
