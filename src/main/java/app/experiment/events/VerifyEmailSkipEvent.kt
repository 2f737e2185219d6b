package app.experiment.events

import analytics.core.TrackingEvent

/**
 * The event name comes from eventId, so a caller can override the default name per instance.
 */
data class VerifyEmailSkipEvent(
    private val eventId: String = "verify_emailaddress_select_skip"
) : TrackingEvent {
    override fun getEventName(): String = eventId
}
