/*
 * Marks the user cancelling a wallet pass addition, with no extra properties.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class AddPassToGoogleWalletUserCancelEvent(
    public override val eventId: String = "Add Pass To Google Wallet User Cancel"
) : TrackingEvent
