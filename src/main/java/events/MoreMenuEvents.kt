package events

import analytics.core.TrackingEvent

/*
 * The More menu's events of the support chat and business account entries.
 */

data class NavigateToChatSupportEvent(
    override val eventId: String = "Navigate To Chat Support",
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}

data class NavigateToBusinessAcquisitionEvent(
    override val eventId: String = "Navigate To Business Acquisition",
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
