/*
 * Stand-in for LaunchDarkly's com.launchdarkly.sdk.android.LDClient (the LaunchDarkly Android SDK is not served by
 * the registry). It makes no network call: flag values are held in memory (set with setFlagValue, which notifies the
 * flag's listeners), variations read them with the caller's fallback, and tracked events are kept in memory.
 */
package com.launchdarkly.sdk.android

import android.app.Application
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Future

class LDClient private constructor(val config: LDConfig, @Volatile var context: LDContext) {

    private val flags = java.util.concurrent.ConcurrentHashMap<String, LDValue>()
    private val listeners = java.util.concurrent.ConcurrentHashMap<String, CopyOnWriteArrayList<FeatureFlagChangeListener>>()

    /** Events given to track/trackData, in order: event name to its data (null when none). */
    val trackedEvents = CopyOnWriteArrayList<Pair<String, LDValue?>>()

    val connectionInformation = ConnectionInformation(ConnectionInformation.ConnectionMode.OFFLINE)

    /** Reconnects a client that is not streaming so it fetches its flags; offline here, so nothing new arrives. */
    fun setOnline() {}

    fun allFlags(): Map<String, LDValue> = HashMap(flags)

    fun boolVariation(key: String, defaultValue: Boolean): Boolean =
        flags[key]?.takeIf { !it.isNull() }?.booleanValue() ?: defaultValue

    fun intVariation(key: String, defaultValue: Int): Int =
        flags[key]?.takeIf { !it.isNull() }?.intValue() ?: defaultValue

    fun stringVariation(key: String, defaultValue: String): String =
        flags[key]?.stringValue() ?: defaultValue

    fun setFlagValue(key: String, value: LDValue) {
        flags[key] = value
        listeners[key]?.forEach { it.onFeatureFlagChange(key) }
    }

    fun identify(context: LDContext): Future<Void?> {
        this.context = context
        return CompletableFuture.completedFuture(null)
    }

    fun registerFeatureFlagListener(key: String, listener: FeatureFlagChangeListener) {
        listeners.getOrPut(key) { CopyOnWriteArrayList() }.add(listener)
    }

    fun unregisterFeatureFlagListener(key: String, listener: FeatureFlagChangeListener) {
        listeners[key]?.remove(listener)
    }

    fun track(eventName: String) {
        trackedEvents.add(eventName to null)
    }

    fun trackData(eventName: String, data: LDValue?) {
        trackedEvents.add(eventName to data)
    }

    companion object {
        @Volatile
        private var instance: LDClient? = null

        @JvmStatic
        fun init(application: Application, config: LDConfig, context: LDContext, startWaitSeconds: Int): LDClient =
            LDClient(config, context).also { instance = it }

        /** The client made by init, or null before init. */
        @JvmStatic
        fun get(): LDClient? = instance
    }
}
