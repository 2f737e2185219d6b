/*
 * Defines a TrackingEvent with no properties; its default eventId serves both as eventName and as
 * the id shown by toString.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class VerifyEmailAddressSelectSubmitCodeEvent(
    override val eventId: String = "verify_emailaddress_select_submitcode"
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "verify_emailaddress_select_submitcode_event(eventId=$eventId)"
}
