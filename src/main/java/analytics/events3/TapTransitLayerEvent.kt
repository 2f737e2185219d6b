/*
 * A tracking event that reports the layer state as text, and whose eventName returns eventId.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class TapTransitLayerEvent(
    override val eventId: String = "Tap Transit Layer",
    val layerEnabled: String,
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId
    /**
     * layerEnabled is a String, not a Boolean, so whatever text the caller passes goes out as is
     * under layer_enabled.
     */
    override val eventProperties: Map<String, String>
        get() = mapOf(
            "layer_enabled" to layerEnabled,
        )
}
