package app.analytics.events

import analytics.core.PropertiedTrackingEvent

/**
 * Describes an analytics event reporting the signage code of the chosen zone, which the caller
 * must supply.
 */
data class ZoneSearchConfirmParkEvent(
    override val eventId: String = "ondemzonesearch_select_comfirmpark",
    private val signageCode: String
) : PropertiedTrackingEvent {
    override val eventProperties
        get() = mapOf(
            "signage_code" to signageCode
        )

    override fun toString() = "ondemzonesearch_select_comfirmpark_event(eventId=$eventId, signageCode=$signageCode)"
}
