/*
 * Defines the tracking event recorded when email verification is skipped.
 */
package app.experiment.events

import analytics.core.TrackingEvent

data class VerifyEmailSkipEvent(
    override val eventId: String = "verify_emailaddress_select_skip"
) : TrackingEvent {
    override val eventName: String get() = eventId
}
