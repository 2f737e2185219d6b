/*
 * Property-free tracking event for opening log-in; eventName returns eventId unchanged.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class NavigateToLogInEvent (
    override val eventId: String = "Navigate To Log In",
): TrackingEvent {

    override val eventName: String
        get() = eventId
}
