package clockcore

/**
 * A clock that can be synced against a time source: current time, uptime, sync and shutdown.
 */
interface Clock {
    fun currentTime(): TimeResult

    fun sync()

    fun uptimeMillis(): Long

    fun shutdown()
}
