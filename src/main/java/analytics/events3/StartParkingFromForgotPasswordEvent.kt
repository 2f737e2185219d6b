/*
 * Property-free tracking event for starting parking from forgot password; eventName returns
 * eventId.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class StartParkingFromForgotPasswordEvent (
    override val eventId: String = "Start Parking From Forgot Password",
): TrackingEvent {

    override val eventName: String
        get() = eventId
}
