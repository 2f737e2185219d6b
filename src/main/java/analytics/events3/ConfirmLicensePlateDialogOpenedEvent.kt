/*
 * Tracking event with no properties; eventName returns eventId, a fixed label unless the caller
 * overrides it.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ConfirmLicensePlateDialogOpenedEvent(
    override val eventId: String = "Confirm License Plate Dialog Opened"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
