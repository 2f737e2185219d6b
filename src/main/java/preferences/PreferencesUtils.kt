package preferences

import android.content.SharedPreferences
import app.locationpermission.setSeenNewLocationPermission

/**
 * Writes of the user's preferences that screens make.
 */
object PreferencesUtils {
    /**
     * Records that the user answered the location permission screen, so the startup routing does
     * not show it again.
     */
    @JvmStatic
    fun saveLocationPermissionAccepted(preferences: SharedPreferences, accepted: Boolean) {
        preferences.setSeenNewLocationPermission(accepted)
    }
}
