package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Fired when the user’s zone purchase fails
 */
data class ZoneTransactionFailureEvent(

    override val eventId: String = "Zone Transaction Failure",

    /**
     * The error message displayed to the user for a failed transaction
     */
    val errorMessage: String) : PropertiedTrackingEvent {

    /**
     * The name follows eventId, which defaults to "Zone Transaction Failure" but can be
     * overridden.
     */
    override val eventName: String
        get() = eventId

    /**
     * The map is non-null valued since errorMessage is required; it carries the text the user saw.
     */
    override val eventProperties: Map<String, String>
        get() = mapOf("error_message" to errorMessage)
}
