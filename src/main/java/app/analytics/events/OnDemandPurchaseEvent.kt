/*
 * A purchase tracking event carrying total price, duration and internal zone code, all required
 * strings, as properties under a name that mirrors its id.
 */
package app.analytics.events

import analytics.core.PropertiedTrackingEvent

data class OnDemandPurchaseEvent(
    override val eventId: String = "ondemcheckout_purchase_ondemandsession",
    private val totalPrice: String,
    private val duration: String,
    private val internalZoneCode: String
) : PropertiedTrackingEvent {
    override val eventName get() = eventId
    override val eventProperties get() = mapOf(
        "total_price" to totalPrice,
        "duration" to duration,
        "internal_zone_code" to internalZoneCode
    )
    override fun toString(): String {
        // Overrides the data class default, so printing shows this fixed prefix instead of the
        // class name.
        return "ondemcheckout_purchase_ondemandsession_event(eventId=$eventId," +
                " totalPrice=$totalPrice, duration=$duration, internalZoneCode=$internalZoneCode)"
    }
}
