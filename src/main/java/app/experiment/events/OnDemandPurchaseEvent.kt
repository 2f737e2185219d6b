package app.experiment.events

import analytics.core.TrackingEvent

/**
 * The event name comes from eventId, so a caller can override the default name per instance.
 */
data class OnDemandPurchaseEvent(
    private val eventId: String = "on_demand_purchase"
) : TrackingEvent {
    override fun getEventName(): String = eventId
}
