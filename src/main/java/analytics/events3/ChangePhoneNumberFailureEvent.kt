/*
 * A failure tracking event that carries one caller-supplied error code, and whose eventName
 * returns eventId.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class ChangePhoneNumberFailureEvent(
    override val eventId: String = "Change Phone Number Failure",
    val errorCode: String,
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId
    /**
     * Built again on each read, with error_code as the only key, holding the errorCode value
     * unchanged.
     */
    override val eventProperties: Map<String, String>
        get() = mapOf(
            "error_code" to errorCode,
        )
}
