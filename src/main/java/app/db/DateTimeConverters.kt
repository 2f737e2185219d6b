/*
 * Room type converters that store LocalDateTime and ZonedDateTime as "yyyy-MM-dd HH:mm:ss" text,
 * the zoned form with a trailing offset, and parse the zoned form back.
 */
package app.db

import android.annotation.SuppressLint
import androidx.room.TypeConverter
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone

internal class DateTimeConverters {

    @SuppressLint("SimpleDateFormat")
    private val legacyFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val localDateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val zonedDateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z")

    init {
        legacyFormatter.timeZone = TimeZone.getTimeZone("UTC")
    }

    @TypeConverter
    fun fromLocalDateTime(localDateTime: LocalDateTime): String {
        // No zone or offset is written, so the stored text keeps only the local wall-clock time.
        return localDateTimeFormatter.format(localDateTime)
    }

    @TypeConverter
    fun fromZonedDateTime(zonedDateTime: ZonedDateTime): String {
        return zonedDateTimeFormatter.format(zonedDateTime)
    }

    @TypeConverter
    fun toZonedDateTime(value: String): ZonedDateTime {
        // Text that does not match the zoned pattern, offset included, throws
        // DateTimeParseException.
        return ZonedDateTime.parse(value, zonedDateTimeFormatter)
    }

}
