/*
 * Describes one analytics event with a fixed default identifier and no extra properties,
 * implementing TrackingEvent.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class SessionCardConfirmAlertDurationEvent(
    override val eventId: String = "sessioncard_select_confirmalertduration"
) : TrackingEvent {
    override fun toString() = "sessioncard_select_confirmalertduration_event(eventId=$eventId)"
}
