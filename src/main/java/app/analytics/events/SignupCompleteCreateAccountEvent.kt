/*
 * Defines an event with one required property, biometrics_enabled, held as a String so that the
 * caller decides how true or false is written.
 */
package app.analytics.events

import analytics.core.PropertiedTrackingEvent

data class SignupCompleteCreateAccountEvent(
    override val eventId: String = "signup_complete_createaccount",
    private val biometricsEnabled: String
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId

    /**
     * The single-entry map is rebuilt on each read from the constructor value.
     */
    override val eventProperties: Map<String, String>
        get() = mapOf(Pair("biometrics_enabled", biometricsEnabled))

    override fun toString(): String =
        "signup_complete_createaccount_event(eventId=$eventId, biometricsEnabled=$biometricsEnabled)"
}
