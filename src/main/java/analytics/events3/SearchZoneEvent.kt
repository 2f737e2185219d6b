/*
 * A tracking event with one property, zoneSearchMethod, sent under the zone_search_method key. Its
 * property map is rebuilt each time it is read.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class SearchZoneEvent(
    override val eventId: String = "Search Zone",
    val zoneSearchMethod: String
) : PropertiedTrackingEvent {

    override val eventProperties: Map<String, String?> get() {
        return mapOf(
            "zone_search_method" to zoneSearchMethod,
        )
    }
}
