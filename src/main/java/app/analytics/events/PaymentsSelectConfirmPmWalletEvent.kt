/*
 * Describes one analytics event with a fixed default identifier and no properties beyond it.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class PaymentsSelectConfirmPmWalletEvent(
    override val eventId: String = "payments_select_confirmpmwallet"
) : TrackingEvent {
    override fun toString() = "payments_select_confirmpmwallet_event(eventId=$eventId)"
}
