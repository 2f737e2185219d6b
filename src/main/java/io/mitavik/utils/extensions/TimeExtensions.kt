/*
 * Time formatting helpers for short zone labels, coarse relative durations and quarter-hour
 * rounding.
 */
package io.mitavik.utils.extensions

import java.time.Instant
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.TimeZone

fun TimeZone.getShortName(): String {
    val calendar = Calendar.getInstance()
    calendar.timeZone = this
    val tzId = calendar.timeZone.getDisplayName(false, TimeZone.SHORT)
    val localTzId = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
    val tokens = tzId.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    return buildString {
        // Returns an empty string when the zone's standard short name matches the device
        // default's, ignoring case; otherwise it returns the name with spaces removed.
        if (!localTzId.equals(tzId, ignoreCase = true)) {
            for (token in tokens) {
                append(token)
            }
        }
    }
}

fun Instant.getRelativeTime(otherInstant: Instant): String {
    val ms = until(otherInstant, ChronoUnit.MILLIS)
    // The first matching threshold wins, so 90,000 ms gives "1m"; a negative span falls to the
    // seconds branch.
    return when {
        ms >= 52L.weeksToMillis() -> "${ms.millisToYears()} years"
        ms >= 7L.daysToMillis() -> "${ms.millisToWeeks()} weeks"
        ms >= 24L.hoursToMillis() -> "${ms.millisToDays()}d"
        ms >= 60L.minutesToMillis() -> "${ms.millisToHours()}h"
        ms >= 60L.secondsToMillis() -> "${ms.millisToMinutes()}m"
        else -> "${ms.millisToSeconds()}s"
    }
}

fun ZonedDateTime.roundUpToQuarterHour(): ZonedDateTime {
    val minute = minute

    // A minute on a quarter is returned unchanged, seconds included.
    if (minute % 15 < 1) {
        return this
    }

    // Minute 7 gives 22/15*15 = 15, and minute 59 gives 60, which rolls into the next hour;
    // seconds are dropped by the truncation.
    val newMinute = (minute + 15) / 15 * 15

    return truncatedTo(ChronoUnit.HOURS).plusMinutes(newMinute.toLong())
}
