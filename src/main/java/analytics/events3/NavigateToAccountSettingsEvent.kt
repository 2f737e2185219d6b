/*
 * Property-free tracking event whose name is its eventId, which defaults to the account-settings
 * navigation label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class NavigateToAccountSettingsEvent (
    override val eventId: String = "Navigate To Account Settings",
): TrackingEvent {

    override val eventName: String
        get() = eventId
}
