package analytics.core

/**
 * A tracking event that also carries a map of named properties; values may be null.
 */
interface PropertiedTrackingEvent : TrackingEvent {

    /**
     * Custom properties for this event
     */
    val eventProperties: Map<String, Any?>
}
