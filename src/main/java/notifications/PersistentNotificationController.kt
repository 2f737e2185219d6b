/*
 * Gates calls to ParkingNotificationService behind one check. Each public method returns without
 * effect unless the persistent-notification preference is on, PERSISTENT_NOTIFICATIONS_ENABLED is
 * enabled, the OS is Android N or later, and the weakly held context still exists. The check
 * repeats on every call, so a changed preference or flag applies to the next call.
 */
package notifications

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import app.settings.isUsePersistentNotifications
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.notifications.ParkingNotificationService
import java.lang.ref.WeakReference

class PersistentNotificationController(
    context: Context,
    private val configBehavior: ConfigBehavior,
    sharedPrefs: SharedPreferences
) {

    /**
     * Weak so this controller never keeps the context alive; once it is cleared, every call does
     * nothing.
     */
    private val contextRef = WeakReference(context)
    private val prefs = sharedPrefs

    /**
     * All three conditions must hold; the SDK check alone rules out devices below API 24.
     */
    private fun canUseNotifications() : Boolean {
        val usePersistent = prefs.isUsePersistentNotifications()
        val canUseFeature = configBehavior.isFeatureEnabled(FeatureFlags.PERSISTENT_NOTIFICATIONS_ENABLED)
        return usePersistent && canUseFeature  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    fun cancelNotification(id: Int) {
        if (!canUseNotifications()) return
        val context = contextRef.get() ?: return
        ParkingNotificationService.cancelNotification(context, id)
    }

    fun removeNotification(id: Int) {
        if (!canUseNotifications()) return
        val context = contextRef.get() ?: return
        ParkingNotificationService.removeNotification(context, id)
    }

    fun updateNotification(notificationId: Int, expiresInMilli: Int) {
        if (!canUseNotifications()) return
        val context = contextRef.get() ?: return
        ParkingNotificationService.updateNotification(context, notificationId, expiresInMilli)
    }

    fun scheduleNotification(id: Int, scheduledTimeMilli: Long) {
        if (!canUseNotifications()) return
        val context = contextRef.get() ?: return
        ParkingNotificationService.scheduleNotification(context, id, scheduledTimeMilli)
    }

    /**
     * Marks the service's notification for this id as shown; hideNotification does the same with
     * false.
     */
    fun showNotification(id: Int) {
        if (!canUseNotifications()) return
        // Message is built but not logged
        "---------------canUseNotifications ${canUseNotifications()}-------------------------"
        val context = contextRef.get() ?: return
        ParkingNotificationService.setNotificationShown(context, id, true)
    }

    fun hideNotification(id: Int) {
        if (!canUseNotifications()) return
        val context = contextRef.get() ?: return
        ParkingNotificationService.setNotificationShown(context, id, false)
    }
}
