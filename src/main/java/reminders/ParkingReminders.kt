package reminders

/**
 * The reminder flag a new parking request carries: 1 when the time-remaining reminder is on, else 0
 * (NewParkingActiveRequest.reminder's default).
 */
fun Boolean.toNewParkingReminder(): Int = if (this) 1 else 0
