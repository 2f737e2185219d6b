package net.cytenix.parkmobilev2

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The zone search's arguments: the position the map was at when its search bar was tapped, as
 * OnDemandMapDirections.toSearchFragment puts it ("latitude"/"longitude", 0 when not set).
 */
data class SearchFragmentArgs(val currentLatitude: Double = 0.0, val currentLongitude: Double = 0.0) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            bundle.classLoader = SearchFragmentArgs::class.java.classLoader
            return SearchFragmentArgs(
                bundle.getFloat("latitude", 0f).toDouble(),
                bundle.getFloat("longitude", 0f).toDouble(),
            )
        }
    }
}
