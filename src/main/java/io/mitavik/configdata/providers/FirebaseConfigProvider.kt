package io.mitavik.configdata.providers

import configfields.ConfigFeature
import configfields.ConfigIntField
import configfields.ConfigStringField
import configfields.FeatureFlag
import configapi.RemoteConfigProvider
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.mitavik.utils.extensions.awaitTask
import io.mitavik.utils.extensions.isNotNullOrEmpty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn

/**
 * Firebase Remote Config implementation of [ConfigProvider].
 *
 * Reads values from Firebase Remote Config and manages
 * fetch behavior.
 *
 * @property debugMode Whether app is running in DEBUG build.
 * @param sharedPrefs Used to store config-related state such as STALE.
 */
class FirebaseConfigProvider(
    private val debugMode: Boolean,
    sharedPrefs: SharedPreferences
) : RemoteConfigProvider {

    /**
     * Set once a refresh has fetched and activated the values.
     */
    private var ready = false
    private val scope = CoroutineScope(Dispatchers.IO)
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    private val version = 3

    init {
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .build()
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
    }

    private val prefs: SharedPreferences = sharedPrefs

    /**
     * Returns true when this refresh succeeded, or when an earlier fetch already left values to
     * fall back on; any exception stops the refresh and keeps that earlier result.
     */
    override suspend fun refreshRemote(): Boolean {
        var success = false
        try {
            val configInfo = remoteConfig.ensureInitialized().awaitTask()
            // Counts as success if a fetch already happened before, even when the refresh below fails
            success = configInfo.lastFetchStatus != 0
            remoteConfig.fetch(getFetchInterval(debugMode)).awaitTask()
            remoteConfig.activate().awaitTask()
            // Clears the stale mark only after fetch and activate both complete, so a failed
            // refresh forces a fresh fetch next time.
            prefs.edit { putBoolean(CONFIG_STALE, false) }
            ready = true
            success = true
        } catch (e: Exception) { }
        return success
    }

    /**
     * Returns the interval window to reuse a previously retrieved value.
     *
     * `0` if marked STALE, otherwise `CACHE_INTERVAL`.
     */
    private fun getFetchInterval(debugMode: Boolean) : Long {
        // A zero interval makes Firebase skip its cache and go to the server; otherwise values up
        // to CACHE_INTERVAL seconds old are reused.
        return when {
            prefs.getBoolean(CONFIG_STALE, false) -> 0L
            else -> CACHE_INTERVAL
        }
    }

    companion object {
        private const val CACHE_INTERVAL = 3600L // 1hr
        private const val CONFIG_STALE = "CONFIG_STALE"
    }


    /**
     * Treats any non-empty string value as true, so "false" or "0" still reads as enabled.
     */
    private fun readBoolean(key: String): Boolean =
        remoteConfig.getString(key).isNotNullOrEmpty()

    override fun getVersion(): Int = version
    override fun isReady(): Boolean = ready
    override fun isFeatureEnabled(feature: ConfigFeature): Boolean = readBoolean(feature.key)
    override fun getBooleanFeature(feature: ConfigFeature): Boolean = remoteConfig.getBoolean(feature.key)
    override fun hasValue(field: ConfigFeature): Boolean = readBoolean(field.key)
    override fun getIntField(field: ConfigIntField): Int = remoteConfig.getLong(field.key).toInt()
    override fun getString(field: ConfigStringField): String = remoteConfig.getString(field.key)
    override fun setUserEmail(userEmail: String) { /* no-op */ }

    override fun observeFeatureFlag(feature: FeatureFlag): SharedFlow<Boolean> {
        // The flow never emits, so subscribers only ever see no values from this provider.
        return callbackFlow<Boolean> { awaitClose { } }.shareIn(scope, SharingStarted.WhileSubscribed())
    }

}
