package screenevents

import analytics.core.TrackingEvent

/** The My-parking active tab was shown. */
data class ActiveSessionsScreenViewEvent(
    override val eventId: String = "activesessions_screen_view"
) : TrackingEvent
