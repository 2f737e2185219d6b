/*
 * Carries a zone's address, coordinates, hours and optional lot quote.
 */
package io.mitavik.api.reservation.wire.reservation

data class ReservationZoneInfo(
        val lotQuote: LotQuote?,
        val latitude: Double?,
        val longitude: Double?,
        val street: String?,
        val city: String?,
        val state: String?,
        val country: String?,
        val zipCode: String?,
        val hoursOfOperation: String,
        val description: String,
        val zoneEntranceImageUrl: String?
) {

    /**
     * Prints only coordinates and description, so address fields and the lot quote are left out of
     * the string.
     */
    override fun toString(): String {
        return "ReservationZoneInfo: latitude=$latitude, longitude=$longitude, description=$description"
    }
}
