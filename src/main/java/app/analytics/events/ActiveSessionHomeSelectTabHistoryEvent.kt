/*
 * Has the same shape as the active-tab event, except that the default eventId names the history
 * tab; eventName just echoes it.
 */
package app.analytics.events

import analytics.core.TrackingEvent

data class ActiveSessionHomeSelectTabHistoryEvent(
    override val eventId: String = "activesessionhome_select_tab_history"
) : TrackingEvent {
    override val eventName: String
        get() = eventId

    override fun toString(): String = "activesessionhome_select_tab_history_event(eventId=$eventId)"
}
