// Stand-in for Twilio Conversations' internal DateUtils (the Android SDK is not served): ISO 8601 date-time text
// (e.g. "2024-01-05T09:30:00Z" or with milliseconds and an offset) to Date and back.
package com.twilio.conversations.internal

import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.TimeZone

object DateUtils {
    fun parseIso8601DateTime(text: String): Date =
        Date.from(OffsetDateTime.parse(text, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant())

    /** In [timeZone], UTC when null. */
    fun formatIso8601DateTime(date: Date, timeZone: TimeZone?): String =
        DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(
            date.toInstant().atOffset(timeZone?.toZoneId()?.rules?.getOffset(date.toInstant()) ?: ZoneOffset.UTC)
        )
}
