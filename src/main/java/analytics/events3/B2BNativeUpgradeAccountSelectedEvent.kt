package analytics.events3

import analytics.core.TrackingEvent

/**
 * The user selects the upgrade account button.
 */
data class B2BNativeUpgradeAccountSelectedEvent(
    private val eventId: String = "B2B Native Upgrade Account Selected"
) : TrackingEvent {
    /**
     * Returns eventId; the default name applies unless the caller overrides it.
     */
    override fun getEventName(): String {
        return eventId
    }
}
