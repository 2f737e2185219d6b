/*
 * Records a tap on the map info button; carries no properties.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class TapMapInfoButtonEvent(
    public override val eventId: String = "Tap Map Info Button"
) : TrackingEvent
