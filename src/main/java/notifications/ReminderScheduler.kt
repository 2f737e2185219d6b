/*
 * Contract for scheduling session reminders; start and end may be null.
 */
package notifications

import java.time.Instant

interface ReminderScheduler {
    fun schedule(start: Instant?, end: Instant?, notificationId: Int, signageCode: String, locationName: String)
}
