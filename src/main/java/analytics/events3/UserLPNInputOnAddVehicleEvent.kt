/*
 * A tracking event for plate input with three properties, of which only the raw input may be left
 * out; eventName returns eventId.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class UserLPNInputOnAddVehicleEvent(
    override val eventId: String = "User LPN Input On Add Vehicle",
    val assumeUserPastedLpn: String,
    val inputLpn: String? = null,
    val lpnPrefixPostfixWithStateAbbrv: String,
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId
    /**
     * Typed Map<String, String?> so the optional inputLpn fits; all three keys are always present,
     * and input_lpn maps to null when no input was given.
     */
    override val eventProperties: Map<String, String?>
        get() = mapOf(
            "assume_user_pasted_lpn" to assumeUserPastedLpn,
            "input_lpn" to inputLpn,
            "lpn_prefix_postfix_with_state_abbrv" to lpnPrefixPostfixWithStateAbbrv,
        )
}
