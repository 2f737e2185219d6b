/*
 * Declares what the call service can ask of the call screen: its fragment manager, view container
 * and content view, any of which may be null, and callbacks for call progress, agents, recording,
 * voicemail, biometrics, speaker, mute and network changes.
 */
package co.lorbemex.android

import android.view.View
import androidx.fragment.app.FragmentManager
import co.lorbemex.android.commons.domain.agent.Agent

/**
 * The call screen as UjetCallService sees it (its callUi): CallPresenter implements it while an
 * InCallFragment is bound to the service.
 */
interface ChatView3 {
    /**
     * All three are nullable, so callers must cope with a screen that has none of them.
     */
    val fragmentManager: FragmentManager?
    val viewContainer: ViewContainer?
    val contentView: View?

    fun verifyBiometrics()
    fun onCallDialogShown()
    fun onCallDialogDismissed()
    fun onSessionCompleted()
    fun onCallCleared(call: Call2)
    fun onMediaSessionReady(mediaSession: ChatSettings2?, call: Call2)
    fun onStatusMessage(message: String?)
    fun onCallError(message: String)
    fun onSpeakerChanged(enabled: Boolean)
    /**
     * Unlike onCallError, which takes one non-null message, a failure carries a reason and a
     * status code, and its message may be null.
     */
    fun onCallFailure(failureReason: String, statusCode: Int, message: String?)
    fun onCallStarted(call: Call2)
    fun onAgentConnected(call: Call2, agent: Agent)
    fun onCallEnded(call: Call2)
    fun onCallTerminated(call: Call2)
    fun onCallRejected(call: Call2)
    /**
     * Of the callbacks that take a call, this is the only one whose call may be null.
     */
    fun onCallPaused(call: Call2?)
    fun onCallResumed(call: Call2)
    fun onCallUpdated(call: Call2)
    fun onAgentAssigned(call: Call2, agent: Agent)
    fun onCallStatusChanged(call: Call2)
    fun onRecordingChanged(isRecording: Boolean)
    fun onVoicemailUpdated(voicemail: Call2)
    fun onVoicemailReceived(voicemail: Call2)
    fun onVoicemailFinished(voicemail: Call2)
    fun onBackPressed()
    fun setMuted(muted: Boolean)
    fun onNetworkLost()
    fun onNetworkRestored()
    fun onDisconnected()
}
