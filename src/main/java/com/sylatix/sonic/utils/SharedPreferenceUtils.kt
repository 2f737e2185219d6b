/*
 * Wraps the SonicSharedPreferences store with typed accessors for per-cue animation versions,
 * version-check timing, asset download flags and analytics settings. Reads go straight to
 * SharedPreferences. Writes share one editor created at construction, and each setter calls apply,
 * which commits asynchronously.
 */
package com.sylatix.sonic.utils

import android.content.Context
import android.content.SharedPreferences
import com.sylatix.sonic.R
import java.util.UUID

internal class SharedPreferenceUtils(context: Context) {
    /**
     * The key prefix comes from a string resource, so per-cue keys read <resource value>_<cue>.
     */
    private val localAnimationVersion : String = context.getString(R.string.animation_version)
    private val DID_REMOTE_UPGRADE_FOUND = "didRemoteUpgradeFound"
    private val DID_ASSET_DOWNLOAD_COMPLETED = "didAssetDownloadCompleted"
    private val IS_ANALYTICS_ENABLED = "isAnalyticsEnabled"
    private val FREQUENCY = "frequency"
    private val ANALYTICS_URL = "analyticsUrl"
    private val DISTINCT_ID = "distinctId"

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(SONIC_SHARED_PREFERENCE, 0)
    private val myEdit: SharedPreferences.Editor = sharedPreferences.edit()

    /**
     * A missing or blank stored version is reported as "0".
     */
    fun getExistingAnimationVersion(cue : String): String {
        val version = sharedPreferences.getString("${localAnimationVersion}_$cue", "")
        return if (version.isNullOrBlank()) {
            "0"
        } else {
            version
        }
    }

    val remoteUpgradeFound: Boolean
        get() = sharedPreferences.getBoolean(DID_REMOTE_UPGRADE_FOUND, false)

    /**
     * Epoch milliseconds written by setVersionCheckDate, or 0 if it was never set.
     */
    val previousVersionCheckDate: Long
        get() = sharedPreferences.getLong(PREVIOUS_VERSION_CHECK_DATE, 0L)

    val assetDownloadCompleted: Boolean
        get() = sharedPreferences.getBoolean(DID_ASSET_DOWNLOAD_COMPLETED, false)

    /**
     * A null cue still forms a key, one that ends in _null.
     */
    fun setLocalAnimationVersion(updatedAnimationVersion : String, cue : String?) {
        myEdit.putString("${localAnimationVersion}_$cue", updatedAnimationVersion)
        myEdit.apply()
    }

    fun setVersionCheckDate() {
        myEdit.putLong(PREVIOUS_VERSION_CHECK_DATE, System.currentTimeMillis())
        myEdit.apply()
    }

    /**
     * Analytics counts as enabled when the flag was never set.
     */
    val isAnalyticsEnabled: Boolean
        get() = sharedPreferences.getBoolean(IS_ANALYTICS_ENABLED, true)

    fun setIsAnalyticsEnabled(isEnabled: Boolean) {
        myEdit.putBoolean(IS_ANALYTICS_ENABLED, isEnabled)
        myEdit.apply()
    }

    /**
     * Defaults to "M" and returns only the first character of the stored string.
     */
    var analyticsFrequency: Char
        get() = sharedPreferences.getString(FREQUENCY, "M")!![0]
        set(frequency) {
            myEdit.putString(FREQUENCY, frequency.toString())
            myEdit.apply()
        }

    var analyticsUrl: String
        get() = sharedPreferences.getString(ANALYTICS_URL, "")!!
        set(value) {
            myEdit.putString(ANALYTICS_URL, value)
            myEdit.apply()
        }

    /**
     * Stays empty until setDistinctId runs.
     */
    val distinctId: String
        get() = sharedPreferences.getString(DISTINCT_ID, "")!!

    /**
     * Each call stores a fresh random UUID and replaces any earlier id.
     */
    fun setDistinctId() {
        myEdit.putString(DISTINCT_ID, UUID.randomUUID().toString())
        myEdit.apply()
    }

    companion object {
        private const val PREVIOUS_VERSION_CHECK_DATE = "previousVersionCheckDate"
        private const val SONIC_SHARED_PREFERENCE = "SonicSharedPreferences"
    }
}
