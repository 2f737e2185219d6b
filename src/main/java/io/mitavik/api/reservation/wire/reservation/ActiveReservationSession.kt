/*
 * Holds a reservation's start and stop times as UTC strings and derives ZonedDateTime values by
 * parsing them on every access, so updates to the var fields show at once. isUpcoming and
 * isActiveSession compare those values against the current UTC time. A malformed string makes the
 * getters throw DateTimeParseException.
 */
package io.mitavik.api.reservation.wire.reservation

import io.mitavik.utils.utils.DateFormatter
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

data class ActiveReservationSession(
    val id: Int,
    val zone: ReservationZone,
    var startUtc: String,
    var stopUtc: String,
    var parkingPrice: ParkingPrice
) {

    companion object {
        val dateFormater: DateTimeFormatter =
            DateFormatter.formatterForTimeZone(
                "yyyy-MM-dd'T'HH:mm:ss",
                Locale.US,
                TimeZone.getTimeZone("UTC")
            )
        /**
         * The pattern has no offset, so the zone used for parsing comes from the UTC zone given to
         * the formatter.
         */
        val dateFormatterNew: DateTimeFormatter =
            DateFormatter.formatterForTimeZone(
                "yyyy-MM-dd'T'HH:mm:ss",
                Locale.US,
                TimeZone.getTimeZone("UTC")
            )
        val calendarFormater: DateTimeFormatter =
            DateFormatter.formatterFor("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
    }

    val startDateUTC: ZonedDateTime
        get() {
            return ZonedDateTime.parse(startUtc, dateFormatterNew)
        }

    val startDateUtc: ZonedDateTime
        get() {
            return ZonedDateTime.parse(startUtc, dateFormatterNew)
        }

    val endDateUTC: ZonedDateTime
        get() {
            return ZonedDateTime.parse(stopUtc, dateFormatterNew)
        }

    val stopDateUtc: ZonedDateTime
        get() {
            return ZonedDateTime.parse(stopUtc, dateFormatterNew)
        }

    val nowDateUtc: ZonedDateTime
        get() {
            return ZonedDateTime.now().withZoneSameInstant(ZoneId.of("UTC"))
        }

    fun isUpcoming(): Boolean {
        return startDateUtc.isAfter(nowDateUtc)
    }

    fun isActiveSession(): Boolean {
        // Endpoints are excluded and now is read twice. Exactly at the start instant, both
        // isUpcoming and isActiveSession return false.
        return nowDateUtc.isAfter(startDateUtc) && nowDateUtc.isBefore(stopDateUtc)
    }

    /**
     * Compares zoneId by reference identity (===), not by equals.
     */
    fun isSameZone(otherZone: ReservationZone): Boolean = otherZone.zoneId === this.zone.zoneId
}
