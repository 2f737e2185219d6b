package analytics.events3

import analytics.core.TrackingEvent

/**
 * The user has successfully purchased a zone
 */
data class ZoneTransactionSuccessEvent(

    override val eventId: String = "Zone Transaction Success") : TrackingEvent {

    /**
     * This event carries no properties; the name is eventId alone.
     */
    override val eventName: String
        get() = eventId
}
