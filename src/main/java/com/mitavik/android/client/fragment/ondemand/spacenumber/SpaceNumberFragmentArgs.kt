/*
 * Rebuilds the space number screen's arguments from a Bundle: a serialized ZoneOptions plus two
 * strings. All three are mandatory, and the first one absent makes requireNotNull throw
 * IllegalArgumentException naming it.
 */
package com.mitavik.android.client.fragment.ondemand.spacenumber

import android.os.Bundle
import androidx.navigation.NavArgs
import com.mitavik.ondemand.legacy.api.ZoneOptions

/** Safe Args of SpaceNumberFragment: what NavigationDirections.actionGlobalSpaceNumber puts in its bundle. */
data class SpaceNumberFragmentArgs(val zoneOptions: ZoneOptions, val locationName: String, val signageCode: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpaceNumberFragmentArgs {
            // Setting this class's loader lets the Bundle resolve ZoneOptions when it unmarshals
            // the serialized value.
            bundle.classLoader = SpaceNumberFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val zoneOptions = requireNotNull(bundle.getSerializable("zoneOptions") as ZoneOptions?) { "Argument \"zoneOptions\" is missing" }
            val locationName = requireNotNull(bundle.getString("locationName")) { "Argument \"locationName\" is missing" }
            val signageCode = requireNotNull(bundle.getString("signageCode")) { "Argument \"signageCode\" is missing" }
            return SpaceNumberFragmentArgs(zoneOptions, locationName, signageCode)
        }
    }
}
