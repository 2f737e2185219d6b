/*
 * Runs one voice call through the Twilio Voice SDK for a single call id. connect first fetches an
 * access token and then opens the call with Voice.connect, which passes this object as the SDK's
 * Call.Listener so progress comes back through the callbacks below. State is not stored. getState
 * derives it each time from shouldBeConnected, the live call's SDK state and the last error code.
 * Each change is pushed to the CallTransportListener. Mute requests are remembered, so a call
 * created after mute() starts muted.
 */
package co.lorbemex.android.twilio_call

import android.content.Context
import co.lorbemex.android.modulemanager.common.call.CallAccessTokenFetcher
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransport
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportListener
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportState
import co.lorbemex.android.modulemanager.entrypoints.log.Logger
import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.twilio.voice.ConnectOptions
import com.twilio.voice.LogLevel
import com.twilio.voice.Voice

class TwilioCallTransport(
    private val context: Context,
    private val callId: Int,
    private val callTransportListener: CallTransportListener,
    private val callAccessTokenFetcher: CallAccessTokenFetcher,
    private val logger: Logger
) : CallTransport, Call.Listener {

    /**
     * Null until a token arrives and createTwilioCall runs, and reset to null by disconnect.
     */
    private var twilioCall: Call? = null

    /**
     * Set while a token request is outstanding, and cleared by either fetch callback and by
     * disconnect.
     */
    private var isFetchingAuthToken = false

    /**
     * The caller's intent, true from connect until disconnect; while false, getState reports
     * Disconnected and a late token is dropped.
     */
    private var shouldBeConnected = false

    /**
     * Written only by onConnectFailure and reset to null only by connect.
     */
    private var errorCode: Int? = null

    /**
     * Reset by disconnect, so each new call starts unmuted unless mute() is called again.
     */
    private var isMuted = false

    /**
     * @param accessToken the fetched Twilio access token
     */
    private fun createTwilioCall(accessToken: String) {
        // The SDK receives the call id as a string plus a from value of end_user.
        val connectOptions = ConnectOptions.Builder(accessToken)
            .params(mapOf("call_id" to callId.toString(), "from" to "end_user"))
            .build()
        logger.d("Connecting Twilio call for Ujet call ID $callId")
        val twilioCall = Voice.connect(context, connectOptions, this)
        // Applies a mute requested before the call existed, for example during the token fetch
        // when twilioCall was still null.
        twilioCall.mute(isMuted)
        this.twilioCall = twilioCall
    }

    /**
     * Fetch an access token to attempt a Twilio to connect.
     */
    private inline fun fetchAccessToken(crossinline onSuccess: (accessToken: String) -> Unit, crossinline onFailure: () -> Unit) {
        // Reached from connect with shouldBeConnected true and errorCode cleared, so listeners see
        // Connecting before the fetch starts.
        callTransportListener.onTransportStateChanged(getState())
        isFetchingAuthToken = true
        callAccessTokenFetcher.fetch("", { accessToken ->
            isFetchingAuthToken = false
            // A disconnect during the fetch makes the token useless, so no call is opened for it.
            if (!shouldBeConnected) {
                logger.i("Twilio call token fetched, but transport should not be connected anymore")
            } else {
                onSuccess(accessToken)
            }
        }, {
            isFetchingAuthToken = false
            logger.w("Failed to fetch Twilio call access token")
            // In connect this calls disconnect, which resets state and reports Disconnected.
            onFailure()
        })
    }

    override fun connect() {
        // This guard makes a second connect a no-op until disconnect runs.
        if (shouldBeConnected) {
            logger.w("TwilioCallTransport.connect() called before previous call was disconnected")
            return
        }

        // Must be set before the fetch, or the success callback would discard the token.
        shouldBeConnected = true
        // Clears a previous attempt's failure so getState does not report a stale Failed.
        errorCode = null
        fetchAccessToken({ accessToken ->
            createTwilioCall(accessToken)
        }, {
            disconnect()
        })
    }

    override fun disconnect() {
        // This guard makes repeated disconnects harmless; onConnectFailure, onDisconnected and the
        // fetch failure path all call it.
        if (!shouldBeConnected) {
            logger.w("Can't disconnect an already disconnected Twilio call")
            return
        }
        logger.i("Disconnecting Twilio call: ${twilioCall?.sid} (Ujet call ID $callId)")
        // Cleared before the final report, so the listener receives Disconnected.
        shouldBeConnected = false
        isFetchingAuthToken = false
        isMuted = false
        twilioCall?.disconnect()
        twilioCall = null
        callTransportListener.onTransportStateChanged(getState())
    }

    override fun getState(): CallTransportState {
        // The local copy lets the null check smart-cast, which a mutable property does not allow.
        val errorCode = this.errorCode
        // Order matters: intent wins, then a live connection, then an error. For example, after
        // onConnectFailure stores 31005 on an unconnected call, the result is
        // Failed(CONNECTION_FAILURE).
        return when {
            !shouldBeConnected ->
                CallTransportState.Disconnected
            twilioCall?.state == Call.State.CONNECTED ->
                CallTransportState.Connected
            errorCode != null ->
                CallTransportState.Failed(errorCode.toFailureReason())
            else ->
                CallTransportState.Connecting
        }
    }

    override fun mute() {
        logger.i("Muting Twilio call: ${twilioCall?.sid} (Ujet call ID $callId)")
        isMuted = true
        // If no call exists yet, isMuted carries the request into createTwilioCall.
        twilioCall?.mute(true)
    }

    override fun onConnectFailure(call: Call, callException: CallException) {
        logger.i("Twilio call failed to connect: ${call.sid} (Ujet call ID $callId), exception message: ${callException.message}")
        // Stored before disconnect so it is kept for later state reads; it is cleared on the next connect.
        errorCode = callException.errorCode
        // Failed is reported before disconnect, so the listener sees Failed and then Disconnected.
        callTransportListener.onTransportStateChanged(getState())
        disconnect()
    }

    override fun onConnected(call: Call) {
        logger.i("Twilio call is connected: ${call.sid} (Ujet call ID $callId)")
        callTransportListener.onTransportStateChanged(getState())
    }

    override fun onDisconnected(call: Call, error: CallException?) {
        logger.i("Twilio call disconnected: ${call.sid} (Ujet call ID $callId), exception message: ${error?.message}")
        disconnect()
    }

    override fun onReconnected(call: Call) {
        logger.i("Twilio call reconnected: ${call.sid} (Ujet call ID $callId)")
        callTransportListener.onTransportStateChanged(getState())
    }

    override fun onReconnecting(call: Call, callException: CallException) {
        logger.i("Twilio call is reconnecting: ${call.sid} (Ujet call ID $callId), exception message: ${callException.message}")
        callTransportListener.onTransportStateChanged(getState())
    }

    override fun onRinging(call: Call) {
        logger.i("Twilio call is ringing: ${call.sid} (Ujet call ID $callId)")
    }

    override fun unMute() {
        logger.i("Un-muting Twilio call: ${twilioCall?.sid} (Ujet call ID $callId)")
        isMuted = false
        twilioCall?.mute(false)
    }

    init {
        // Voice.setLogLevel is static, so every new transport resets the SDK-wide log level.
        Voice.setLogLevel(LogLevel.WARNING)
    }
}
