/*
 * Checks format's rules on worked durations: 26 hours splits into 1 day 2 hours, a zero part such
 * as the hours in 1 day 5 minutes is left out, and the separator argument joins parts. 45 seconds
 * alone gives an empty string even with includeSeconds.
 */
package app.billing

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

@RunWith(RobolectricTestRunner::class)
class DurationFormatterTest {
    private val res = RuntimeEnvironment.getApplication().resources

    @Test fun partsSeparatorsAndLoneSeconds() {
        assertEquals("1 day 2 hours 5 minutes 30 seconds",
            format(26.hours + 5.minutes + 30.seconds, res, abbreviated = false, includeSeconds = true))
        assertEquals("1d, 5m", format(1.days + 5.minutes, res, ", ", abbreviated = true, includeSeconds = false))
        assertEquals("1h 1m", format(61.minutes, res, abbreviated = true, includeSeconds = false))
        assertEquals("", format(45.seconds, res, abbreviated = false, includeSeconds = true))
    }
}
