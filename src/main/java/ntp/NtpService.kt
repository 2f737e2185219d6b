package ntp

import clockcore.TimeResult

/**
 * Keeps the time from an NTP server: the current NTP time (null until a sync has succeeded), sync
 * and shutdown.
 */
interface NtpService {
    fun currentTime(): TimeResult?

    fun sync()

    fun shutdown()
}
