package app.analytics.events

import analytics.core.PropertiedTrackingEvent

/**
 * The duration (minutes, as text) chosen on the zone detail's duration sheet.
 */
data class OnDemandZoneDetailSelectChangeDurationEvent(
    override val eventId: String = "ondemzonedetail_select_changeduration",
    private val inputParkDuration: String,
) : PropertiedTrackingEvent {
    override val eventName get() = eventId
    override val eventProperties get() = mapOf("input_park_duration" to inputParkDuration)
    override fun toString(): String {
        return "ondemzonedetail_select_changeduration_event(eventId=$eventId, inputParkDuration=$inputParkDuration)"
    }
}
