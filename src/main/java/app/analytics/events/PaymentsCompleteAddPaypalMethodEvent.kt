/*
 * Describes one analytics event whose identifier defaults to a fixed string and which carries no
 * extra properties.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class PaymentsCompleteAddPaypalMethodEvent(
    override val eventId: String = "payments_complete_addmethodpaypal"
) : TrackingEvent {
    override fun toString() = "payments_complete_addmethodpaypal_event(eventId=$eventId)"
}
