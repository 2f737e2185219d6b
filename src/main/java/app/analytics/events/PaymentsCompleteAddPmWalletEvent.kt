/*
 * Describes one analytics event with a fixed default identifier and no extra properties,
 * implementing TrackingEvent.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class PaymentsCompleteAddPmWalletEvent(
    override val eventId: String = "payments_complete_addmethodpmwallet"
) : TrackingEvent {
    override fun toString() = "payments_complete_addmethodpmwallet_event(eventId=$eventId)"
}
