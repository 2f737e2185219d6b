/*
 * Defines an event with two required properties, duration and internal_zone_code; both stay
 * private and reach tracking only through eventProperties and toString.
 */
package app.analytics.events

import analytics.core.PropertiedTrackingEvent

data class ExtendCheckoutCompleteExtendSessionEvent (
    override val eventId: String = "extendcheckout_complete_extendsession",
    private val duration: String,
    private val internalZoneCode: String
): PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId

    /**
     * The two-entry map is rebuilt on each read, and duration passes through as text, so its
     * format is whatever the caller chose.
     */
    override val eventProperties: Map<String, String>
        get() = mapOf(Pair("duration", duration), Pair("internal_zone_code", internalZoneCode))

    override fun toString(): String =
        "extendcheckout_complete_extendsession_event(eventId=$eventId, duration=$duration, internalZoneCode=$internalZoneCode)"
}
