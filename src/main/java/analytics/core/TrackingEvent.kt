package analytics.core

/**
 * Base type for analytics events, identified by their display name.
 */
interface TrackingEvent {

    /**
     * The id the event is declared with.
     */
    val eventId: String

    /**
     * The "display" name of this event.
     */
    val eventName: String get() = eventId

}
