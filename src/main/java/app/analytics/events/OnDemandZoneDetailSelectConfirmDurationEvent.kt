package app.analytics.events

import analytics.core.PropertiedTrackingEvent

/**
 * The duration is a required string with no default, so every confirm event carries a duration
 * value.
 */
data class OnDemandZoneDetailSelectConfirmDurationEvent(
    override val eventId: String = "ondemzonedetail_select_confirmduration",
    private val duration: String
) : PropertiedTrackingEvent {
    override val eventName get() = eventId
    /**
     * Duration is sent under the same duration key that the purchase event uses.
     */
    override val eventProperties get() = mapOf("duration" to duration)
    override fun toString(): String {
        return "ondemzonedetail_select_confirmduration_event(eventId=$eventId, duration=$duration)"
    }
}
