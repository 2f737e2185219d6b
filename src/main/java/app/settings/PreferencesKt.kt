/*
 * Reads and writes a few SharedPreferences flags through extension functions on the keys declared
 * here. Session end and time-remaining reminders default to on, the reminder amount defaults to
 * 15, and persistent notifications default to off. Only the persistent-notification flag has a
 * setter here.
 */
package app.settings

import android.content.SharedPreferences
import androidx.core.content.edit

const val SESSION_END = "SESSION_END"
const val TIME_REMAINING_REMINDER = "TIME_REMAINING_REMINDER"
const val TIME_REMAINING_REMINDER_AMOUNT = "TIME_REMAINING_REMINDER_AMOUNT"
const val PERSISTENT_NOTIFICATION = "usePersistentNotifications"

fun SharedPreferences.isSessionEnd(): Boolean {
    return this.getBoolean(SESSION_END, true)
}

fun SharedPreferences.isTimeRemainingReminder(): Boolean {
    return this.getBoolean(TIME_REMAINING_REMINDER, true)
}


fun SharedPreferences.getTimeRemainingReminderAmount(): Int {
    return this.getInt(TIME_REMAINING_REMINDER_AMOUNT, 15)
}


fun SharedPreferences.isUsePersistentNotifications(): Boolean {
    return this.getBoolean(PERSISTENT_NOTIFICATION, false);
}

fun SharedPreferences.setUsePersistentNotifications(usePersistentNotifications: Boolean) {
    // With commit false the edit is applied asynchronously, so a read right after still sees the
    // new value in memory, but the disk write may lag.
    this.edit(commit = false) { putBoolean(PERSISTENT_NOTIFICATION, usePersistentNotifications) }
}
