package analytics.events3

import analytics.core.TrackingEvent

/**
 * Tracks when the user attempts to change their account email.
 */
data class ChangeEmailAttemptedEvent(override val eventId: String = "Change Email Attempted") :
    TrackingEvent {
    /**
     * Returns eventId; no reason or new email is attached to this event.
     */
    override val eventName: String get() {
        return eventId
    }
}
