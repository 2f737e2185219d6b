/*
 * Property-free tracking event for choosing create account during signup; eventName returns
 * eventId.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class SignupSelectCreateAccountEvent (
    override val eventId: String = "Signup Select Create Account",
): TrackingEvent {

    override val eventName: String
        get() = eventId
}
