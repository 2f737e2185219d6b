/*
 * Tracking event without properties whose name comes from eventId, defaulting to a fixed label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ConfirmLicensePlateContinueEvent(
    override val eventId: String = "Confirm License Plate Continue"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
