/*
 * Describes an analytics event reporting the chosen unit of time, which the caller must supply as
 * a string.
 */
package app.analytics.events

import analytics.core.PropertiedTrackingEvent

data class ZoneDetailUnitOfTimeEvent(
    override val eventId: String = "ondemzonedetail_select_unitoftime",
    private val unit: String
) : PropertiedTrackingEvent {
    override val eventProperties
        get() = mapOf(
            "unit" to unit
        )

    override fun toString() = "ondemzonedetail_select_unitoftime_event(eventId=$eventId, unit=$unit)"
}
