/*
 * Describes an analytics event whose single reported property, the internal zone code, must be
 * supplied.
 */
package app.analytics.events

import analytics.core.PropertiedTrackingEvent

data class SessionCardConfirmExtendEvent(
    override val eventId: String = "sessioncard_select_confirmextend",
    private val internalZoneCode: String
) : PropertiedTrackingEvent {
    /**
     * The zone code is non-null here, so the map always holds a string value.
     */
    override val eventProperties
        get() = mapOf(
            "internal_zone_code" to internalZoneCode
        )

    override fun toString() = "sessioncard_select_confirmextend_event(eventId=$eventId, internalZoneCode=$internalZoneCode)"
}
