/*
 * Defines a TrackingEvent with no properties; every member derives from eventId, so equality,
 * hashing and eventName all follow that single value.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class VerifyEmailAddressSelectSkipEvent(
    override val eventId: String = "verify_emailaddress_select_skip",
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "verify_emailaddress_select_skip_event(eventId=$eventId)"
}
