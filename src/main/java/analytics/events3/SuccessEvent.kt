package analytics.events3

import analytics.core.TrackingEvent

/**
 * Tracks a submitted email verification code accepted by the server (EmailVerificationViewModel).
 */
data class SuccessEvent(
    override val eventId: String = "Verify Email Success",
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
