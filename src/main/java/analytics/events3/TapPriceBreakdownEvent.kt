/*
 * Packages a price-breakdown tap as an analytics event whose name is eventId and whose properties
 * are the four constructor strings under fixed snake_case keys.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Tracks when a user taps to see the price breakdown.
 */
data class TapPriceBreakdownEvent(
    override val eventId: String = "Tap Price Breakdown",
    private val action: String,
    private val zoneNumber: String,
    private val zoneLocationName: String,
    private val totalPrice: String
) : PropertiedTrackingEvent {
    /**
     * Overriding eventId at construction also renames the event.
     */
    override val eventName: String get() {
        return eventId
    }

    /**
     * A new map is built on every read, so the property values always match the constructor
     * arguments.
     */
    override val eventProperties: Map<String, String?> get() {
        return mapOf(
            "action" to action,
            "zone_number" to zoneNumber,
            "zone_location_name" to zoneLocationName,
            "total_price" to totalPrice
        )
    }
}
