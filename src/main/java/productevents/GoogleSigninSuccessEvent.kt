package productevents

import analytics.core.TrackingEvent

/**
 * Event with no properties for a completed Google sign-in (logged by BaseOAuthLoginActions once
 * the token exchange succeeds).
 */
data class GoogleSigninSuccessEvent(
    override val eventId: String = "google_signin_success",
) : TrackingEvent {
    override fun toString() = "google_signin_success_event(eventId=$eventId)"
}
