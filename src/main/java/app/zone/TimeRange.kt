package app.zone

import kotlin.time.Duration

/**
 * A span of parking time: the least (min) and, when there is one, the most (max) a stay may last.
 */
data class TimeRange(val min: Duration, val max: Duration?)
