package clockcore

/**
 * A time reading in epoch milliseconds, with the milliseconds since the last NTP sync, or null
 * when the reading comes from the local clock.
 */
data class TimeResult(val timeMillis: Long, val millisSinceSync: Long?)
