/*
 * Carries the same duration and internal_zone_code pair as the completed-extension event and
 * differs only in its default eventId.
 */
package app.analytics.events

import analytics.core.PropertiedTrackingEvent

data class ExtendCheckoutSelectConfirmExtendEvent(
    override val eventId: String = "extendcheckout_select_confirmextend",
    private val duration: String,
    private val internalZoneCode: String
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId

    /**
     * The keys are fixed snake_case names, and the values are the constructor strings passed
     * through unchanged.
     */
    override val eventProperties: Map<String, String>
        get() = mapOf(Pair("duration", duration), Pair("internal_zone_code", internalZoneCode))

    override fun toString(): String =
        "extendcheckout_select_confirmextend_event(eventId=$eventId, duration=$duration, internalZoneCode=$internalZoneCode)"
}
