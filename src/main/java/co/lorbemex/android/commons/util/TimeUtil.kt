/*
 * Parses and formats timestamps in UTC with shared SimpleDateFormat instances. parseTime tries
 * four patterns in a fixed order and returns the first success, or null when the input is null or
 * nothing matches; getUjetServerFormat writes with the last of those patterns.
 */
package co.lorbemex.android.commons.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtil {

    private val ujetDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH)

    private fun tryParse(sdf: SimpleDateFormat, date: String?): Date? {
        return try {
            // Patterns that quote 'Z' as a literal take their zone from this setting.
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            date?.let {
                sdf.parse(it)
            }
        } catch (ex: Exception) {
            // A parse failure becomes null so parseTime moves on to the next pattern.
            null
        }
    }

    fun getUjetServerFormat(date: Date?): String? {
        val format = ujetDateFormat
        format.timeZone = TimeZone.getTimeZone("UTC")
        return date?.let { format.format(date) }
    }

    // Tried in this order by parseTime
    private val dateFormats = arrayOf(
            SimpleDateFormat("y-M-d H:m Z", Locale.ENGLISH),
            SimpleDateFormat("y-M-d'T'H:m:s.S'Z'", Locale.ENGLISH),
            SimpleDateFormat("y-M-d'T'H:m:s'Z'", Locale.ENGLISH),
            ujetDateFormat
    )

    fun parseTime(time: String?): Date? {
        // The sequence is lazy, so a later pattern is tried only when the earlier ones returned
        // null.
        return dateFormats.asSequence().mapNotNull {
            tryParse(it, time)
        }.firstOrNull()
    }
}
