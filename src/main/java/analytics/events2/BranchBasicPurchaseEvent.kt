/*
 * Purchase tracking event whose name mirrors its eventId and whose only property is the parking
 * session type under ParkingActionType.
 */
package analytics.events2

import analytics.core.PropertiedTrackingEvent

data class BranchBasicPurchaseEvent(
    private val parkingSessionType: String,
    override val eventId: String = "PURCHASE"
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId

    override val eventProperties: Map<String, String>
        get() = mapOf(
            "ParkingActionType" to parkingSessionType
        )
}
