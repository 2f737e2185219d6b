/*
 * Models an analytics event for a failed wallet pass addition, reporting only its error message
 * under one key.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class AddPassToGoogleWalletFailureEvent(
    public override val eventId: String = "Add Pass To Google Wallet Failure",
    public val errorMessage: String
) : PropertiedTrackingEvent {
    override val eventProperties: Map<String, String>
        get() = mapOf("error_message" to errorMessage)
}
