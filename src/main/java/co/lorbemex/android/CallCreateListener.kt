/*
 * Receives the outcome of a call-creation request and reconciles it with the pending request held
 * on the owning CallManager. Start, failure and finish are forwarded to the owner's listener, and
 * failure and finish also clear the pending menu id and voicemail. A created call is applied to
 * the owner only if it still matches the pending request; otherwise it is marked failed or
 * finished through the API client and dropped.
 */
package co.lorbemex.android

import android.text.TextUtils

class CallCreateListener(private val menuId: Int, private val owner: CallManager, private val voicemail: String?) : CallCreator.CallCreateCallback {
    override fun onStart() {
        owner.listener?.onNoCall()
    }

    override fun onFailure(errorCode: Int, message: String?) {
        owner.pendingMenuId = 0
        owner.pendingVoicemail = null
        owner.listener?.onError("Failed to create a call", errorCode, message)
    }

    override fun onFinish() {
        owner.pendingMenuId = 0
        owner.pendingVoicemail = null

        owner.listener?.onPollStarted()
    }

    override fun onCallCreated(call: Call2) {
        val errorMessage : CallEndReason
        // A mismatch is either a different menu id or exactly one of the pending and captured
        // voicemails being empty. For example, a pending id reset to 0 by onFailure against a
        // captured menuId of 7 discards the call.
        when (owner.pendingMenuId != menuId || TextUtils.isEmpty(owner.pendingVoicemail) != TextUtils.isEmpty(voicemail)) {
            true -> {
                Logger2.warning("Creating an another call with menu %d, voicemail: %s", owner.pendingMenuId, owner.pendingVoicemail)

                when (call.getStatus2()) {
                    CallStatus.Scheduled, CallStatus.Queued, CallStatus.Assigned -> {
                        // Scheduled calls are failed as canceled by the end user, while queued or
                        // assigned ones are failed as abandoned.
                        errorMessage = when (call.getStatus2()) {
                            CallStatus.Scheduled -> CallEndReason.EndUserCanceled
                            else -> CallEndReason.EndUserAbandoned
                        }
                        owner.apiManager.updateCall(call.id,
                            CallStatusRequest(CallStatus.Failed, errorMessage, "behind call"),
                            null)
                    }
                    // Any other status: finish the call
                    else -> owner.apiManager.updateCall(call.id,
                        CallStatusRequest(CallStatus.Finished, null, null),
                        TaskCallbackAdapter<Call2>(EmptyTaskCallback()))
                }

                return
            }
            else -> {
                // The pending request is cleared before the call is applied, so a later callback
                // for another menu id is treated as a mismatch.
                owner.pendingMenuId = 0
                owner.pendingVoicemail = null

                CallManager.applyNewCall(owner, call)
                // When ready is set, the call just applied is canceled straight away if the owner
                // now holds a current call.
                if (owner.ready) {
                    Logger2.warning("Finish the call %d after service destroyed", call.id)

                    if (owner.currentCall != null) {
                        owner.cancelOngoingCall(null, null, null)
                    }
                }
            }
        }
    }
}
