package io.mitavik.configdata.providers

import configfields.ConfigFeature
import configfields.ConfigIntField
import configfields.ConfigStringField
import configfields.FeatureFlag
import configapi.ConfigSource
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * SharedPreferences-based implementation of [ConfigSource].
 *
 * This provider reads configuration data from cached SharedPreferences
 * in a synchronous manner. It does not perform remote configuration fetches
 * or asynchronous updates.
 *
 * @param sharedPreferences SharedPreferences instance used to read, write and clear config values.
 */
class SharedPreferencesConfigProvider(sharedPreferences: SharedPreferences) : ConfigSource {

    private val prefs = sharedPreferences
    private val version = 1
    /**
     * Unused by the methods shown.
     */
    private val defaultStringValue = "default_list_string_value"

    override fun getVersion(): Int = version
    override fun isFeatureEnabled(feature: ConfigFeature): Boolean = prefs.getBoolean(feature.key, false)
    override fun getBooleanFeature(feature: ConfigFeature): Boolean = prefs.getBoolean(feature.key, false)

    override fun hasValue(field: ConfigFeature): Boolean = prefs.contains(field.key)
    override fun getIntField(field: ConfigIntField): Int = prefs.getInt(field.key, 0)
    /**
     * The elvis guards against a stored null, so callers always get a non-null string, "" when
     * missing.
     */
    override fun getString(field: ConfigStringField): String = prefs.getString(field.key, "") ?: ""


    /**
     * Clears all entries from preferences.
     */
    override fun clearAll() {
        // Removes every entry in this preferences file, not only config keys, so it should hold
        // config data alone.
        prefs.edit { clear() }
    }

    override fun setFeatureFlag(featureFlag: FeatureFlag, enabled: Boolean) {
        prefs.edit { putBoolean(featureFlag.key, enabled) }
    }

    override fun setString(stringField: ConfigStringField, value: String) {
        prefs.edit { putString(stringField.key, value) }
    }

    override fun size(): Int {
        // Counts every stored entry, whatever its type or key.
        return prefs.all.size
    }
}
