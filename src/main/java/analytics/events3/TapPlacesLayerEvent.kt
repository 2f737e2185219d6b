package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Tracks when a user toggles the Places map layer on or off.
 */
data class TapPlacesLayerEvent(
    override val eventId: String = "Tap Places Layer",
    private val layerEnabled: String
) : PropertiedTrackingEvent {
    /**
     * Returns eventId, defaulting to "Tap Places Layer".
     */
    override val eventName: String get() {
        return eventId
    }

    /**
     * layerEnabled is passed as a String, not a Boolean, so callers decide its text form.
     */
    override val eventProperties: Map<String, String?> get() {
        return mapOf(
            "layer_enabled" to layerEnabled
        )
    }
}
