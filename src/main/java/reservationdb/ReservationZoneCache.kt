package reservationdb

/**
 * A zone with its child rows as cached in ReservationZoneDB (built by ReservationInfo.toCache).
 */
typealias ReservationZoneCache = app.reservation.ReservationInfo
