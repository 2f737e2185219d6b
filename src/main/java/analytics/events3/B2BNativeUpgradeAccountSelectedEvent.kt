package analytics.events3

import analytics.core.TrackingEvent

/**
 * The user selects the upgrade account button.
 */
data class B2BNativeUpgradeAccountSelectedEvent(
    override val eventId: String = "B2B Native Upgrade Account Selected"
) : TrackingEvent {
    /**
     * Returns eventId; the default name applies unless the caller overrides it.
     */
    override val eventName: String get() {
        return eventId
    }
}
