package analytics.events3

import analytics.core.TrackingEvent

/**
 * The user has selected the log in button
 */
data class SelectSignInEvent(

    override val eventId: String = "Select Sign In") : TrackingEvent {

    /**
     * This event carries no properties; its name is just eventId.
     */
    override val eventName: String
        get() = eventId
}
