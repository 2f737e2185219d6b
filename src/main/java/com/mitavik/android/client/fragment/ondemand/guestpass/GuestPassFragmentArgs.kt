/*
 * Rebuilds the guest pass screen's navigation arguments from a Bundle. internalZoneCode is
 * mandatory, while required falls back to false when the key is absent.
 */
package com.mitavik.android.client.fragment.ondemand.guestpass

import android.os.Bundle
import androidx.navigation.NavArgs

/** Safe Args of GuestPassFragment: what NavigationDirections.actionGlobalGuestPass puts in its bundle. */
data class GuestPassFragmentArgs(val internalZoneCode: String, val required: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GuestPassFragmentArgs {
            // A missing key makes requireNotNull throw IllegalArgumentException with this message.
            val internalZoneCode = requireNotNull(bundle.getString("internalZoneCode")) { "Argument \"internalZoneCode\" is missing" }
            return GuestPassFragmentArgs(internalZoneCode, bundle.getBoolean("required", false))
        }
    }
}
