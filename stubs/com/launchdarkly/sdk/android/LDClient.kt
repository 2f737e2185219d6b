// Stand-in for LaunchDarkly's LDClient (com.launchdarkly:launchdarkly-android-client-sdk is not
// served by a reachable registry). There is no LaunchDarkly service here: the client is offline
// and holds the flags in memory; setFlag (used by the start and tests) changes a flag and tells
// its listeners, as a streamed update would.
package com.launchdarkly.sdk.android

import android.app.Application
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class LDClient private constructor(var context: LDContext) {
    private val flags = ConcurrentHashMap<String, LDValue>()
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<FeatureFlagChangeListener>>()

    val connectionInformation: ConnectionInformation =
        ConnectionInformation(ConnectionInformation.ConnectionMode.OFFLINE)

    fun allFlags(): Map<String, LDValue> = HashMap(flags)

    fun boolVariation(key: String, defaultValue: Boolean): Boolean = flags[key]?.booleanValue() ?: defaultValue
    fun intVariation(key: String, defaultValue: Int): Int = flags[key]?.intValue() ?: defaultValue
    fun stringVariation(key: String, defaultValue: String): String = flags[key]?.stringValue() ?: defaultValue

    fun identify(context: LDContext) {
        this.context = context
    }

    fun registerFeatureFlagListener(key: String, listener: FeatureFlagChangeListener) {
        listeners.getOrPut(key) { CopyOnWriteArrayList() }.add(listener)
    }

    fun unregisterFeatureFlagListener(key: String, listener: FeatureFlagChangeListener) {
        listeners[key]?.remove(listener)
    }

    /** The (obfuscated) refresh call the app makes when not streaming: nothing to poll here. */
    fun S0() {}

    fun setFlag(key: String, value: LDValue) {
        flags[key] = value
        listeners[key]?.forEach { it.onFeatureFlagChange(key) }
    }

    companion object {
        @Volatile private var instance: LDClient? = null

        @JvmStatic
        fun init(application: Application, config: LDConfig, context: LDContext, startWaitSeconds: Int): LDClient =
            instance ?: LDClient(context).also { instance = it }

        @JvmStatic
        fun get(): LDClient = instance ?: throw IllegalStateException("LDClient.init was not called")
    }
}
