/*
 * Property-free tracking event for skipping location sharing; eventName returns eventId.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class SkipLocationSharingEvent (
    override val eventId: String = "Skip Location Sharing",
): TrackingEvent {

    override val eventName: String
        get() = eventId
}
