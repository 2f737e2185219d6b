/*
 * Serves time from the NTP service when it has a result, otherwise from the fallback clock; uptime
 * always comes from the fallback clock.
 */
package clock

import clockcore.Clock
import clockcore.FallbackClock
import clockcore.TimeResult
import ntp.NtpService

class NtpFallbackClock(
    private val ntpService: NtpService,
    private val fallbackClock: FallbackClock
) : Clock {

    override fun currentTime(): TimeResult {
        // A null NTP result becomes fallback milliseconds paired with null.
        return ntpService.currentTime()
            ?: TimeResult(fallbackClock.nowMillis(), null)
    }

    override fun sync() {
        ntpService.sync()
    }

    override fun uptimeMillis(): Long {
        return fallbackClock.uptimeMillis()
    }

    override fun shutdown() {
        ntpService.shutdown()
    }
}
