package events

import analytics.core.TrackingEvent

/** The on-demand confirmation's "change duration" tap; only its name is sent. */
data class OnDemandSelectChangeDurationEvent(
    override val eventId: String = "ondemcheckout_select_changeduration"
) : TrackingEvent {
    override val eventName get() = eventId
}
