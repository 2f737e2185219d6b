/*
 * A tracking event with no properties whose name reads back its id, so a caller-supplied id
 * replaces both.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class OnDemandMapSearchSelectEnterZoneNumberEvent(
    override val eventId: String = "ondemmapsearch_select_enterzonenumber"
) : TrackingEvent {
    override val eventName get() = eventId
    override fun toString(): String {
        return "ondemmapsearch_select_enterzonenumber_event(eventId=$eventId)"
    }
}
