/*
 * Holds the calendar fields of a GMT date together with its timestamp.
 */
package app.date

import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay

data class GMTDate constructor(
    val seconds: Int,
    val minutes: Int,
    val hours: Int,
    val dayOfWeek: WeekDay,
    val dayOfMonth: Int,
    val dayOfYear: Int,
    val month: Month,
    val year: Int,
    val timestamp: Long
) : Comparable<GMTDate> {

    /**
     * Ordering uses only timestamp while data-class equality uses every field, so compareTo can
     * return 0 for unequal objects.
     */
    override fun compareTo(other: GMTDate): Int = timestamp.compareTo(other.timestamp)

    companion object {
        private val START = app.date.GMTDate(0L)
    }
}
