package clockcore

/**
 * The device's own clock, used when no synced time is available: wall time and uptime.
 */
interface FallbackClock {
    fun nowMillis(): Long

    fun uptimeMillis(): Long
}
