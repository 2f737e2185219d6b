/*
 * Describes an analytics event that carries an optional internal zone code as its single reported
 * property.
 */
package app.analytics.events

import analytics.core.PropertiedTrackingEvent

data class SessionCardMoreInfoEvent(
    override val eventId: String = "sessioncard_select_moreinfo",
    private val internalZoneCode: String? = null
) : PropertiedTrackingEvent {
    /**
     * A new map is built on each read, and a null zone code stays in it as a null value.
     */
    override val eventProperties
        get() = mapOf(
            "internal_zone_code" to internalZoneCode
        )

    override fun toString() = "sessioncard_select_moreinfo_event(eventId=$eventId, internalZoneCode=$internalZoneCode)"
}
