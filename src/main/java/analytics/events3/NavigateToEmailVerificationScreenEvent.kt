/*
 * Records navigation to the email verification screen; eventName mirrors eventId, and the required
 * source string becomes the single "source" property.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class NavigateToEmailVerificationScreenEvent (
    override val eventId: String = "Navigate To Email Verification Screen",
    private val source: String,
): PropertiedTrackingEvent {

    override val eventName: String
        get() = eventId

    override val eventProperties: Map<String, String>
        get() = buildMap {
            put("source", source)
        }
}
