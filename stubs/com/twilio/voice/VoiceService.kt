// Part of the Twilio Voice stand-in (Twilio's Voice SDK runs only on a device, through its native library, and
// Twilio's service can't be had here): the voice service itself, in memory, in this process. It issues access
// tokens for identities and keeps the calls placed with them (their parameters, mute state, whether they are up).
// The other side (a backend stand-in) learns of every change through observers and can hang a call up.
package com.twilio.voice

import android.os.Handler
import android.os.Looper
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object VoiceService {
    /** What happened to a call: "connected", "muted", "unmuted" or "disconnected". */
    fun interface Observer {
        fun onCallEvent(call: Call, event: String)
    }

    private val tokens = ConcurrentHashMap<String, String>()
    private val calls = CopyOnWriteArrayList<Call>()
    private val observers = CopyOnWriteArrayList<Observer>()
    private val main = Handler(Looper.getMainLooper())

    /** A new access token for [identity]. */
    fun issueToken(identity: String): String =
        ("standin-voice-" + UUID.randomUUID()).also { tokens[it] = identity }

    fun identityOf(token: String): String? = tokens[token]

    /** The calls placed, in order. */
    fun calls(): List<Call> = calls.toList()

    fun addObserver(observer: Observer) { observers.add(observer) }

    fun removeObserver(observer: Observer) { observers.remove(observer) }

    /** The far side ends every call up whose parameter [name] is [value]. */
    fun hangUp(name: String, value: String) {
        calls.filter { it.params[name] == value && it.state != Call.State.DISCONNECTED }.forEach { call ->
            call.state = Call.State.DISCONNECTED
            notify(call, "disconnected")
            main.post { call.listener.onDisconnected(call, null) }
        }
    }

    internal fun place(call: Call) {
        calls.add(call)
        main.post {
            if (call.state == Call.State.DISCONNECTED) return@post
            call.listener.onRinging(call)
            call.state = Call.State.CONNECTED
            notify(call, "connected")
            call.listener.onConnected(call)
        }
    }

    internal fun notify(call: Call, event: String) = observers.forEach { it.onCallEvent(call, event) }

    internal fun post(action: () -> Unit) { main.post(action) }
}
