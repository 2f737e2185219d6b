/*
 * Saves, in private app preferences, a fixed flag saying notification permission was denied.
 */
package co.lorbemex.android

import android.content.Context
import kotlin.jvm.JvmStatic

object NotificationPreferences {

    @JvmStatic
    fun saveNotificationPermissionDenied(context: Context) {
        val prefs = context.getSharedPreferences(
            "co.lorbemex.android.preferences.app.internal_data",
            Context.MODE_PRIVATE
        )
        // apply() writes in the background and returns at once.
        prefs.edit().putString("notification_permission_status", "notification_permission_denied").apply()
    }
}
