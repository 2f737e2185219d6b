/*
 * Combines two reminder mechanisms behind one ReminderScheduler: each schedule call first sets up
 * timed reminder alarms, then marks a persistent notification as shown for the same id.
 */
package notifications

import android.content.Context
import android.content.SharedPreferences
import io.mitavik.configstore.ConfigBehavior
import java.time.Instant

class CompositeReminderScheduler (
    context: Context,
    private val configBehavior: ConfigBehavior,
    sharedPreferences: SharedPreferences
) : ReminderScheduler {

    val prefs: SharedPreferences = sharedPreferences

    /**
     * Both helpers get the same preferences instance, so they read the same settings.
     */
    private val persistentController = PersistentNotificationController(context, configBehavior, prefs)
    private val reminderScheduler = ParkingReminderScheduler(context, prefs)

    override fun schedule(start: Instant?, end: Instant?, notificationId: Int, signageCode: String, locationName: String) {
        reminderScheduler.schedule(start, end, notificationId, signageCode, locationName)
        persistentController.showNotification(notificationId)
    }
}
