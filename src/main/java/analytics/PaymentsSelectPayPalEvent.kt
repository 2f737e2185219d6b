package analytics

import analytics.core.TrackingEvent

/**
 * Event with no properties for choosing to add PayPal.
 */
data class PaymentsSelectPayPalEvent(
    override val eventId: String = "payments_select_addmethod_paypal"
) : TrackingEvent {
    override fun toString() = "payments_select_addmethod_paypal_event(eventId=$eventId)"
}
