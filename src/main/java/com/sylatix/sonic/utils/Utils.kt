package com.sylatix.sonic.utils

import android.content.Context
import android.media.AudioManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Time, calendar and device helpers of the Sonic SDK. */
object Utils {
    /** UTC times as text; the order of the fields keeps them sorting in date order as strings. */
    private const val FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    private fun formatter() = SimpleDateFormat(FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** The media stream's volume (0 when muted). */
    fun volumeLevel(context: Context): Int =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC)

    /** Now, in milliseconds since the epoch (UTC). */
    fun getCurrentTimestampInUtc(): Long = System.currentTimeMillis()

    fun getTimeInFormattedString(timestamp: Long): String = formatter().format(Date(timestamp))

    fun convertFormattedToDate(formatted: String): Date = formatter().parse(formatted)!!

    /** Clears the time of day, leaving midnight of the calendar's date. */
    fun removeTimeFromCalendar(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    /** The first day of the month after the calendar's date. */
    fun getNextMonthDayOneFromTheDate(calendar: Calendar): Calendar =
        (calendar.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, 1)
            add(Calendar.MONTH, 1)
        }

    /** The first day of the quarter (January, April, July, October) after the calendar's date. */
    fun getNextQuarterDayOneFromTheDate(calendar: Calendar): Calendar =
        (calendar.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.MONTH, get(Calendar.MONTH) / 3 * 3)
            add(Calendar.MONTH, 3)
        }
}
