package app.locationpermission

import android.content.SharedPreferences
import androidx.core.content.edit

private const val NEW_LOCATION_PERMISSION_SEEN = "new_location_permission_seen"

/**
 * True once the user has answered the new location permission screen (allowed or skipped).
 */
fun SharedPreferences.hasSeenNewLocationPermission(): Boolean = getBoolean(NEW_LOCATION_PERMISSION_SEEN, false)

fun SharedPreferences.setSeenNewLocationPermission(seen: Boolean) {
    edit { putBoolean(NEW_LOCATION_PERMISSION_SEEN, seen) }
}
