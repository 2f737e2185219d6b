package reservationdb

/**
 * The reservation database's redemption-instruction DAO, under the name the database and the sync
 * use case give it.
 */
typealias ZoneAvailabilityDao = app.reservation.RedemptionInstructionDao
