/*
 * Describes one analytics event with a fixed default identifier and no properties beyond it.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class SelectConfirmSigninGoogleEvent(
    override val eventId: String = "select_confirmsignin_google",
) : TrackingEvent {
    override fun toString() = "select_confirmsignin_google_event(eventId=$eventId)"
}
