/*
 * Defines a TrackingEvent with no properties; eventName reads eventId on every access rather than
 * storing its own copy.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class VerifyEmailAddressSelectBackEvent(
    override val eventId: String = "verify_emailaddress_select_back"
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "verify_emailaddress_select_back_event(eventId=$eventId)"
}
