package analytics.core

/**
 * Base type for analytics events, identified by their display name.
 */
interface TrackingEvent {

    /**
     * The "display" name of this event.
     */
    val eventName: String

}
