package analytics.events3

import analytics.core.TrackingEvent

/**
 * User has tapped the confirm upgrade button.
 */
data class B2BNativeConfirmUpgradeSelectedEvent(
    override val eventId: String = "B2B Native Confirm Upgrade Selected"
) : TrackingEvent {
    /**
     * Returns eventId; the default name is used unless the caller passes another.
     */
    override val eventName: String get() {
        return eventId
    }
}
