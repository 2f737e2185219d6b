/*
 * Describes one analytics event with a fixed default identifier and no extra properties,
 * implementing TrackingEvent.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class ZoneDetailConfirmProceedEvent(
    override val eventId: String = "ondemzonedetail_select_confirmproceed"
) : TrackingEvent {
    override fun toString() = "ondemzonedetail_select_confirmproceed_event(eventId=$eventId)"
}
