package legacy

import android.content.SharedPreferences

/**
 * The favourite zone codes in the user's preferences ("FAVORITE_ZONES"), the set that
 * PreferencesStore.getFavoriteZones reads.
 */
class LegacyFavoriteZoneStore(private val preferences: SharedPreferences) {
    fun saveZoneCodes(zoneCodes: Set<String>) {
        preferences.edit().putStringSet("FAVORITE_ZONES", zoneCodes).apply()
    }
}
