/*
 * A property-less tracking event whose name reads back its id, which defaults to a fixed string
 * callers may override.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class OnDemandZoneDetailRestoreInstanceStateEvent(
    override val eventId: String = "ondemzonedetail_restore_instance_state"
) : TrackingEvent {
    override val eventName get() = eventId
    override fun toString(): String {
        return "ondemzonedetail_restore_instance_state_event(eventId=$eventId)"
    }
}
