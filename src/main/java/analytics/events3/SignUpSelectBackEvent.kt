/*
 * Property-free tracking event for going back from sign-up; eventName returns eventId.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class SignUpSelectBackEvent (
    override val eventId: String = "Sign Up Select Back",
): TrackingEvent {

    override val eventName: String
        get() = eventId
}
