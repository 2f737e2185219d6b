/*
 * Holds a start and end both as display strings and as ZonedDateTime values, with today flags and
 * a DateTimeFormatter.
 */
package com.mitavik.android.features.planned.reservation

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

data class TimeInfo(
    val startDay: String,
    val startTime: String,
    val totalTime: String,
    val endDay: String,
    val endTime: String,
    val startIsToday: Boolean,
    val endIsToday: Boolean,
    val startDate: ZonedDateTime,
    val endDate: ZonedDateTime,
    val format: DateTimeFormatter
)
