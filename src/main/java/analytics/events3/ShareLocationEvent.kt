/*
 * Property-free tracking event for sharing location; eventName returns eventId.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ShareLocationEvent (
    override val eventId: String = "Share Location",
): TrackingEvent {

    override val eventName: String
        get() = eventId
}
