// Twilio Voice stand-in (the served voice-android AAR needs its native library, which runs only on a device): the
// members the SDK's twilio_call module calls. connect places the call with VoiceService, which checks the token.
package com.twilio.voice

import android.content.Context

object Voice {
    @Volatile private var level: LogLevel = LogLevel.ERROR

    @JvmStatic
    fun setLogLevel(level: LogLevel) { this.level = level }

    @JvmStatic
    fun getVersion(): String = "6.6.0-standin"

    /** A call with [options]' token and parameters; a token VoiceService did not issue fails to connect. */
    @JvmStatic
    fun connect(context: Context, options: ConnectOptions, listener: Call.Listener): Call {
        val identity = VoiceService.identityOf(options.accessToken)
        val call = Call(identity, options.params, listener)
        if (identity == null) {
            call.state = Call.State.DISCONNECTED
            VoiceService.post { listener.onConnectFailure(call, CallException(20101, "Invalid Access Token")) }
        } else {
            VoiceService.place(call)
        }
        return call
    }
}

enum class LogLevel { ALL, TRACE, DEBUG, INFO, WARNING, ERROR, FATAL, OFF }

class ConnectOptions private constructor(val accessToken: String, val params: Map<String, String>) {
    class Builder(private val accessToken: String) {
        private var params: Map<String, String> = emptyMap()

        fun params(params: Map<String, String>) = apply { this.params = params.toMap() }

        fun build() = ConnectOptions(accessToken, params)
    }
}

class CallException(val errorCode: Int, message: String) : Exception(message)

/** One call leg of [identity] placed with VoiceService. */
class Call internal constructor(val identity: String?, val params: Map<String, String>, internal val listener: Listener) {
    enum class State { CONNECTING, RINGING, CONNECTED, RECONNECTING, DISCONNECTED }

    interface Listener {
        fun onConnectFailure(call: Call, callException: CallException)
        fun onRinging(call: Call)
        fun onConnected(call: Call)
        fun onReconnecting(call: Call, callException: CallException)
        fun onReconnected(call: Call)
        fun onDisconnected(call: Call, callException: CallException?)
    }

    val sid: String = "CA" + java.util.UUID.randomUUID().toString().replace("-", "")

    @Volatile var state: State = State.CONNECTING
        internal set

    @Volatile var isMuted = false
        private set

    fun mute(mute: Boolean) {
        if (isMuted == mute) return
        isMuted = mute
        if (state != State.DISCONNECTED) VoiceService.notify(this, if (mute) "muted" else "unmuted")
    }

    /** Hangs up from this side; the listener hears onDisconnected. */
    fun disconnect() {
        if (state == State.DISCONNECTED) return
        state = State.DISCONNECTED
        VoiceService.notify(this, "disconnected")
        VoiceService.post { listener.onDisconnected(this, null) }
    }
}
