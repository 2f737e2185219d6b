/*
 * Records navigation to settings; eventName echoes eventId, and the caller-supplied
 * navigationLocation is sent as the only property, under navigation_location.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class NavigateToSettingsEvent (
    override val eventId: String = "Navigate To Settings",
    private val navigationLocation: String,
): PropertiedTrackingEvent {

    override val eventName: String
        get() = eventId

    override val eventProperties: Map<String, String>
        get() = buildMap {
            put("navigation_location", navigationLocation)
        }
}
