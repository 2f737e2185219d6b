/*
 * A tracking event whose one property is an optional total vehicle count, passed as text, under a
 * name that mirrors its id.
 */
package app.analytics.events

import analytics.core.PropertiedTrackingEvent

data class OnDemandSelectChangeVehicleEvent(
    override val eventId: String = "ondemcheckout_select_changevehicle",
    private val totalVehicleCount: String? = null
) : PropertiedTrackingEvent {
    override val eventName get() = eventId
    /**
     * The count stays a String?, so the map sends text or null, never a numeric value.
     */
    override val eventProperties get() = mapOf("total_vehicle_count" to totalVehicleCount)
    override fun toString(): String {
        return "ondemcheckout_select_changevehicle_event(eventId=$eventId," +
                " totalVehicleCount=$totalVehicleCount)"
    }
}
