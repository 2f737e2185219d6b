/*
 * Describes one analytics event with a fixed default identifier and no properties beyond it.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class PaymentsSelectAddCardEvent(
    override val eventId: String = "payments_select_addmethod_card"
) : TrackingEvent {
    override fun toString() = "payments_select_addmethod_card_event(eventId=$eventId)"
}
