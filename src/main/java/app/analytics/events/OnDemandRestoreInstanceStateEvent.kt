/*
 * A property-less tracking event whose name reads back its id, which defaults to a fixed string
 * callers may replace.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class OnDemandRestoreInstanceStateEvent(
    override val eventId: String = "ondemcheckout_restore_instance_state"
) : TrackingEvent {
    override val eventName get() = eventId
    override fun toString(): String {
        return "ondemcheckout_restore_instance_state_event(eventId=$eventId)"
    }
}
