package analytics.events3

import analytics.core.TrackingEvent

/**
 * TAP_ADD_PASS_TO_GOOGLE_WALLET
 * The user has tapped on the add pass to Google Wallet button.
 *
 */
data class TapAddPassToGoogleWalletEvent(
    override val eventId: String = "Tap Add Pass To Google Wallet"
) : TrackingEvent
