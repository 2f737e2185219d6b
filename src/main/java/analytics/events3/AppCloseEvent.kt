/*
 * Records that the app closed; the event carries no properties.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class AppCloseEvent(
    public override val eventId: String = "App Close"
) : TrackingEvent
