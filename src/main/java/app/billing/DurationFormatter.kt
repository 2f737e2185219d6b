/*
 * Formats a Duration as text made of its non-zero day, hour and minute parts, plus seconds if
 * asked, with separator between them. Abbreviated output uses short resource suffixes; otherwise
 * plural resources are used. Seconds appear only after a larger part, so a duration under a
 * minute, or a negative one, gives an empty string.
 */
package app.billing

import android.content.res.Resources
import io.mitavik.ondemand.OnDemandPlurals
import io.mitavik.ondemand.OnDemandStrings
import kotlin.time.Duration

internal fun format(
    duration: Duration,
    resources: Resources,
    separator: String = " ",
    abbreviated: Boolean,
    includeSeconds: Boolean,
): String {
    val days = duration.inWholeDays.toInt()
    // Remainders drop the larger units, so 26 hours gives 1 day and 2 hours.
    val hours = (duration.inWholeHours % 24).toInt()
    val minutes = (duration.inWholeMinutes % 60).toInt()
    val seconds = (duration.inWholeSeconds % 60).toInt()
    val buffer = StringBuilder()
    if (days > 0) {
        val dayPart = if (abbreviated) {
            "${days}${resources.getString(OnDemandStrings.days_short)}"
        } else {
            resources.getQuantityString(OnDemandPlurals.days, days, days)
        }
        buffer.append(dayPart)
    }
    if (hours > 0) {
        if (days > 0) buffer.append(separator)
        val hourPart = if (abbreviated) {
            resources.getQuantityString(OnDemandPlurals.hours_short, hours, hours)
        } else {
            resources.getQuantityString(OnDemandPlurals.hours, hours, hours)
        }
        buffer.append(hourPart)

        // The separator after hours is added here, so the check below only covers days followed
        // directly by minutes; for example, 1 day, 0 hours and 5 minutes gives the day part, a
        // separator, then the minutes part.
        if (minutes > 0) buffer.append(separator)
    }
    if (minutes > 0) {
        if (days > 0 && hours == 0) buffer.append(separator)
        val minutePart = if (abbreviated) {
            "${minutes}${resources.getString(OnDemandStrings.minutes_short)}"
        } else {
            resources.getQuantityString(OnDemandPlurals.minutes, minutes, minutes)
        }
        buffer.append(minutePart)
    }
    if (includeSeconds && seconds > 0 && (days > 0 || hours > 0 || minutes > 0)) {
        buffer.append(separator)
        val secondPart = if (abbreviated) {
            "${seconds}${resources.getString(OnDemandStrings.seconds_short)}"
        } else {
            resources.getQuantityString(OnDemandPlurals.seconds, seconds, seconds)
        }
        buffer.append(secondPart)
    }
    return buffer.toString()
}
