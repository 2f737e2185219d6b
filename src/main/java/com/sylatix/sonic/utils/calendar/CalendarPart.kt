package com.sylatix.sonic.utils.calendar

/** How often the stored analytics are synced: every month or every quarter. */
enum class CalendarPart(val value: Char) {
    MONTH('M'),
    QUARTER('Q');

    companion object {
        /** The part for the stored frequency letter; any other letter reads as a month. */
        fun getCalendarPartForValue(value: Char): CalendarPart = values().firstOrNull { it.value == value } ?: MONTH
    }
}
