/*
 * Stores and reads the PSA configuration in one private SharedPreferences file. saveConfig writes
 * every value in a single batch, loadEnabledSmartActions rebuilds the enabled RequestType list
 * from the saved name set, clearConfig wipes the file, and the Context extensions read single
 * strings back.
 */
package co.lorbemex.android

import android.content.Context
import android.content.SharedPreferences

/**
 * Psa preferences data source.
 */
internal object PsaPreferences {

    @JvmStatic
    fun loadEnabledSmartActions(context: Context): ArrayList<RequestType> {
        val prefs = context
                .getSharedPreferences("co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE)
        val enabledRequestTypes = ArrayList<RequestType>()
        // This key must match the one written in saveConfig exactly; changing either spelling
        // alone loses the saved actions.
        val requestTypes = prefs.getStringSet("enbled_smart_actions", emptySet())
        requestTypes?.let {
            for (smartActionType in RequestType.values()) {
                if (requestTypes.contains(smartActionType.name)) {
                    enabledRequestTypes.add(smartActionType)
                }
            }
        }

        return enabledRequestTypes;
    }

    /**
     * Clear all stored config values that was setup for psa.
     */
    @JvmStatic
    fun clearConfig(context: Context) {
        val prefs = context
                .getSharedPreferences("co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE)

        // apply() clears the in-memory values at once and writes to disk in the background.
        prefs.edit().clear().apply()
    }

    /**
     * Save the psa config values for the selected channel and menu.
     */
    @JvmStatic
    fun saveConfig(context: Context,
            channelSelected: String?,
            menuId: Int,
            voiceMailReason: String?,
            deflectionType: String?,
            email: String?,
            emailTitle: String?,
            skipEnabled: Boolean,
            enabledRequestTypes: Set<String>) {
        val prefs = context
                .getSharedPreferences("co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE)
        // A null string passed to putString removes that key, so the getters below return null for
        // it.
        prefs.edit()
                .putString("channel_selected", channelSelected)
                .putInt("menu_id", menuId)
                .putString("voice_mail_reason", voiceMailReason)
                .putString("email", email)
                .putString("email_title", emailTitle)
                .putString("deflection_type", deflectionType)
                .putBoolean("skip_enabled", skipEnabled)
                .putStringSet("enbled_smart_actions", enabledRequestTypes)
                .apply();
    }
}

/** The email address, title and deflection type the PSA flow was saved with (null when unset). */
internal fun Context.getEmailFromConfig(): String? = getSharedPreferences(
        "co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE).getString("email", null)

internal fun Context.getEmailTitleFromConfig(): String? = getSharedPreferences(
        "co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE).getString("email_title", null)

internal fun Context.getDeflectionTypeFromConfig(): String? = getSharedPreferences(
        "co.lorbemex.android.preferences.psa.config", Context.MODE_PRIVATE).getString("deflection_type", null)
