/*
 * A tracking event whose one property is an optional internal zone code, under a name that mirrors
 * its id.
 */
package app.analytics.events

import analytics.core.PropertiedTrackingEvent

data class OnDemandMapSearchSelectZonePinEvent(
    override val eventId: String = "ondemmapsearch_select_zonepin",
    private val internalZoneCode: String? = null
) : PropertiedTrackingEvent {
    override val eventName get() = eventId
    /**
     * With the default null code the map still holds the key, mapped to null.
     */
    override val eventProperties get() = mapOf("internal_zone_code" to internalZoneCode)
    override fun toString(): String {
        return "ondemmapsearch_select_zonepin_event(eventId=$eventId, internalZoneCode=$internalZoneCode)"
    }
}
