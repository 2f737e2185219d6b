package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Records a tap on the availability layer toggle, with its new state.
 */
data class TapAvailabilityLayerEvent(
    public override val eventId: String = "Tap Availability Layer",

    /** Whether the layer is being enabled or disabled. */
    public val layerEnabled: String
) : PropertiedTrackingEvent {
    /**
     * The flag is sent as text under "layer_enabled", not as a boolean.
     */
    override val eventProperties: Map<String, String>
        get() = mapOf(
            "layer_enabled" to layerEnabled
        )
}
