// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no reachable
// registry serves. Holds its values in memory: values given by setDefaultsAsync (and by
// activate() from fetched values) are served by the getters; there is no remote service, so a
// fetch brings nothing new and the getters answer the defaults (empty string, false, 0).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, String>()
    private val fetched = mutableMapOf<String, String>()
    private val active = mutableMapOf<String, String>()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private var lastFetchStatus = FirebaseRemoteConfigInfo.LAST_FETCH_STATUS_NO_FETCH_YET
    private var lastFetchMillis = -1L

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        defaults.clear()
        values.forEach { (k, v) -> defaults[k] = v.toString() }
        return Tasks.forResult(null)
    }

    fun ensureInitialized(): Task<FirebaseRemoteConfigInfo> =
        Tasks.forResult(FirebaseRemoteConfigInfo(lastFetchStatus, lastFetchMillis))

    /** No remote service here: a fetch succeeds and brings the values already fetched. */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> {
        val now = System.currentTimeMillis()
        if (lastFetchMillis < 0 || minimumFetchIntervalInSeconds == 0L ||
            now - lastFetchMillis >= minimumFetchIntervalInSeconds * 1000
        ) {
            lastFetchMillis = now
        }
        lastFetchStatus = FirebaseRemoteConfigInfo.LAST_FETCH_STATUS_SUCCESS
        return Tasks.forResult(null)
    }

    /** Makes the fetched values active; true when they changed the active set. */
    fun activate(): Task<Boolean> {
        val changed = active != fetched
        active.clear()
        active.putAll(fetched)
        return Tasks.forResult(changed)
    }

    private fun value(key: String): String? = active[key] ?: defaults[key]

    fun getString(key: String): String = value(key) ?: ""

    fun getBoolean(key: String): Boolean = value(key)?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    fun getLong(key: String): Long = value(key)?.toLongOrNull() ?: 0L

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
