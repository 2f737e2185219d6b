package analytics.events3

import analytics.core.TrackingEvent

/**
 * OPEN_EMAIL_APP
 * when the user navigates to their email app
 *
 */
data class OpenEmailAppEvent(
    override val eventId: String = "Open Email App"
) : TrackingEvent
