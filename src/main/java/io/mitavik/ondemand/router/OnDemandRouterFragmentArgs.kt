/*
 * Rebuilds the router fragment's navigation arguments from a Bundle: each of the three keys must
 * be present, but each value may be null.
 */
package io.mitavik.ondemand.router

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class OnDemandRouterFragmentArgs(
    val internalZoneCode: String?,
    val signageCode: String?,
    val locationName: String?,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnDemandRouterFragmentArgs {
            // The class loader is set before any read, so the bundle unparcels its contents with
            // this class's loader.
            bundle.classLoader = OnDemandRouterFragmentArgs::class.java.classLoader
            val __internalZoneCode : String?
            if (bundle.containsKey("internalZoneCode")) {
                __internalZoneCode = bundle.getString("internalZoneCode")
            } else {
                // Keys are checked in declaration order, so only the first missing one is
                // reported.
                throw IllegalArgumentException("Required argument \"internalZoneCode\" is missing and does not have an android:defaultValue")
            }
            val __signageCode : String?
            if (bundle.containsKey("signageCode")) {
                __signageCode = bundle.getString("signageCode")
            } else {
                throw IllegalArgumentException("Required argument \"signageCode\" is missing and does not have an android:defaultValue")
            }
            val __locationName : String?
            if (bundle.containsKey("locationName")) {
                __locationName = bundle.getString("locationName")
            } else {
                throw IllegalArgumentException("Required argument \"locationName\" is missing and does not have an android:defaultValue")
            }
            return OnDemandRouterFragmentArgs(__internalZoneCode, __signageCode, __locationName)
        }
    }
}
