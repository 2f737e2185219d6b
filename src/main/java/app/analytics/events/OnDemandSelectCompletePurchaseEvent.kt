/*
 * A property-less tracking event whose name returns its id, which defaults to a fixed string
 * callers may override.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class OnDemandSelectCompletePurchaseEvent(
    override val eventId: String = "ondemcheckout_select_completepurchase"
) : TrackingEvent {
    override val eventName get() = eventId
    override fun toString(): String {
        return "ondemcheckout_select_completepurchase_event(eventId=$eventId)"
    }
}
