/*
 * Property-free tracking event for opening sign-up; eventName returns eventId unchanged.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class NavigateToSignUpEvent (
    override val eventId: String = "Navigate To Sign Up",
): TrackingEvent {

    override val eventName: String
        get() = eventId
}
