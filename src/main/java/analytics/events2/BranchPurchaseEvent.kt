/*
 * Purchase tracking event with revenue details, whose name mirrors eventId and whose properties
 * mix string fee values with the numeric revenue.
 */
package analytics.events2

import analytics.core.PropertiedTrackingEvent

data class BranchPurchaseEvent(
    val revenue: Double,
    private val grossRevenue: String,
    private val transactionFee: String,
    private val parkingSessionType: String,
    override val eventId: String = "PURCHASE"
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId

    /**
     * The map is typed Any because revenue stays a Double while the other three values are
     * strings.
     */
    override val eventProperties: Map<String, Any>
        get() = mapOf(
            "GrossRevenue" to grossRevenue,
            "TransactionFee" to transactionFee,
            "ParkingActionType" to parkingSessionType,
            "BRANCH_REVENUE_KEY" to revenue
        )
}
