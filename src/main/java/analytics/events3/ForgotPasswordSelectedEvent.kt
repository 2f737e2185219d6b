/*
 * A property-less tracking event, identified solely by its overridable eventId.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ForgotPasswordSelectedEvent(
    override val eventId: String = "Forgot Password Selected"
) : TrackingEvent
