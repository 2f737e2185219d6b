/*
 * Describes one parking action as a mutable, serializable record and derives its times and status
 * from string timestamps. Each date getter parses its string with DATE_FORMAT_PATTERN on every
 * access, so reading one whose string is null or malformed throws. isCurrent and isUpcoming
 * compare those parsed UTC times with the current UTC instant. The secondary constructor copies
 * only the id, zone, UTC times and price from an active reservation session.
 */
package io.mitavik.api.shared.models

import io.mitavik.api.reservation.wire.reservation.ActiveReservationSession
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.utils.utils.DateFormatter
import java.io.Serializable
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

data class ActionInfo(
    var id: Int = 0,
    var zone: Zone? = null,
    var priceDetail: PriceDetail? = null,
    var car: Vehicle? = null,
    var spaceNumber: String? = null,
    var startUtc: String? = null,
    var stopUtc: String? = null,
    var startLocal: String? = null,
    var stopLocal: String? = null,
    var nowUtc: String? = null,
    var canStop: Boolean = false,
    var canExtend: Boolean = false,
    var timeZoneStandardName: String? = null,
    var identifier: Identifier? = null,
    var eventId: Int = 0,
    var masterId: Int = 0,
    var cultureCode: String? = null,
    var chargingCode: String? = null,
    var currency: String? = null,
    var currencySymbol: String? = null,
    var eventName: String? = null,
    var venueName: String? = null,
    var eventStartDateLocal: EventDate? = null,
    var eventStartDateUtc: EventDate? = null,
    var eventEndDateLocal: EventDate? = null,
    var eventEndDateUtc: EventDate? = null,
    var hasValidations: Boolean = false,
    var paidMinutes: Int = 0,
    var isCancelled: Boolean = false,
    var historicalPageNumber: Int = 1,
    var type: String? = null,
    var typeId: Int = 0,
    var gatedExternalUuid: String? = null,
    var internalZoneCode: String? = null,
    var cpsWalletUuid: String? = null,
    var cpsWalletType: String? = null,
    var reminder: String? = null,
    var reminderMinutes: Int = 0,
    var billingMethodId: Int = 0,
) : Serializable {

    /**
     * Every other field keeps its default, so eventId stays 0 and isEvent is false. startLocal and
     * stopLocal stay null, so getStartDateLocal and stopDateLocal throw on objects built this way.
     */
    constructor(reservation: ActiveReservationSession) : this() {
        this.id = reservation.id
        this.zone = Zone(reservation.zone)
        this.startUtc = reservation.startUtc
        this.stopUtc = reservation.stopUtc
        this.priceDetail = PriceDetail(reservation.parkingPrice)
    }

    val nowDateUtc: ZonedDateTime
        get() {
            // The formatter is built but not used for the current time
            val formatter: DateTimeFormatter = DateFormatter.formatterForTimeZone(
                CALENDAR_DATE_FORMAT_PATTERN, Locale.US, TimeZone.getTimeZone("UTC")
            )
            // The system clock is read on every access, so isCurrent reads it twice and the two
            // reads can differ slightly. withZoneSameInstant only relabels the zone, so
            // comparisons stay instant-based.
            return ZonedDateTime.now().withZoneSameInstant(ZoneId.of("UTC"))
        }

    fun getStartDateLocal(): LocalDateTime {
        val formatter: DateTimeFormatter = DateFormatter.formatterFor(
            DATE_FORMAT_PATTERN, Locale.US
        )
        // The pattern has no zone or offset, so the result is a bare wall-clock time. Seconds are
        // required, and a value without them fails to parse.
        return LocalDateTime.parse(startLocal, formatter)
    }

    val startDateUtc: ZonedDateTime
        get() {
            val formatter: DateTimeFormatter = DateFormatter.formatterForTimeZone(
                DATE_FORMAT_PATTERN,
                Locale.US,
                TimeZone.getTimeZone("UTC")
            )
            // The text carries no zone, so ZonedDateTime.parse relies on the zone of the UTC
            // formatter to place startUtc on the timeline.
            return ZonedDateTime.parse(startUtc, formatter)
        }

    val stopDateLocal: LocalDateTime
        get() {
            val formatter: DateTimeFormatter = DateFormatter.formatterFor(
                DATE_FORMAT_PATTERN, Locale.US
            )
            return LocalDateTime.parse(stopLocal, formatter)
        }

    val stopDateUtc: ZonedDateTime
        get() {
            val formatter: DateTimeFormatter = DateFormatter.formatterForTimeZone(
                DATE_FORMAT_PATTERN,
                Locale.US,
                TimeZone.getTimeZone("UTC")
            )
            return ZonedDateTime.parse(stopUtc, formatter)
        }

    /**
     * Both bounds are exclusive. At exactly the start instant, the action is neither current nor
     * upcoming.
     */
    val isCurrent: Boolean
        get() = nowDateUtc.isAfter(startDateUtc) && nowDateUtc.isBefore(stopDateUtc)

    /**
     * An eventId of 0, the default, marks a non-event action.
     */
    val isEvent: Boolean
        get() = eventId != 0

    val isUpcoming: Boolean
        get() = startDateUtc.isAfter(nowDateUtc)

    companion object {

        const val CALENDAR_DATE_FORMAT_PATTERN = "EEE MMM dd HH:mm:ss zzz yyyy"
        // All four parsers share this pattern. Input with fractional seconds or an offset suffix
        // does not match it and throws.
        const val DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"

        const val PUSH = "Push"

        const val TYPE_ONDEMAND = 1
        const val TYPE_RESERVATION = 2
    }
}
