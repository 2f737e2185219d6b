/*
 * Defines the tracking event recorded for an on-demand purchase.
 */
package app.experiment.events

import analytics.core.TrackingEvent

data class OnDemandPurchaseEvent(
    override val eventId: String = "on_demand_purchase"
) : TrackingEvent {
    override val eventName: String get() = eventId
}
