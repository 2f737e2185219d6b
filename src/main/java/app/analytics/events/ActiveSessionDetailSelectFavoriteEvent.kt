/*
 * Defines an event with one property, internal_zone_code, which callers must supply because only
 * eventId has a default.
 */
package app.analytics.events

import analytics.core.PropertiedTrackingEvent

data class ActiveSessionDetailSelectFavoriteEvent (
    override val eventId: String = "activesessiondetail_select_favorite",
    private val internalZoneCode: String
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId

    /**
     * The map is built anew on each read, so it always matches the internalZoneCode given to the
     * constructor.
     */
    override val eventProperties: Map<String, String>
        get() = mapOf(Pair("internal_zone_code", internalZoneCode))

    override fun toString(): String =
        "activesessiondetail_select_favorite_event(eventId=$eventId, internalZoneCode=$internalZoneCode)"
}
