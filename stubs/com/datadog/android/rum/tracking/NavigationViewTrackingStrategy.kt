// Stand-in for Datadog 1.x com.datadog.android.rum.tracking.NavigationViewTrackingStrategy (see
// com/datadog/android/Datadog.kt): each navigation destination the NavController moves to becomes a RUM view on the
// RUM monitor (the previous view is stopped), named after the destination's label or id.
package com.datadog.android.rum.tracking

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import rum.RumMonitors

class NavigationViewTrackingStrategy(
    val navigationViewId: Int,
    private val trackArguments: Boolean,
) : NavController.OnDestinationChangedListener {
    private var currentView: Any? = null

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val monitor = RumMonitors.get()
        currentView?.let { monitor.stopView(it) }
        currentView = destination
        val attributes = if (trackArguments && arguments != null) {
            arguments.keySet().associate { "view.arguments.$it" to arguments.get(it) }
        } else {
            emptyMap()
        }
        monitor.startView(destination, destination.label?.toString() ?: destination.id.toString(), attributes)
    }
}
