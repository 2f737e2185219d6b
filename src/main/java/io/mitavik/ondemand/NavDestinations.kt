package io.mitavik.ondemand

import com.mitavik.android.client.R

/**
 * Destination ids of the on-demand flow (res/navigation/app_nav_graph.xml, ondemandGraph).
 */
object NavDestinations {
    val onDemandGraph: Int = R.id.ondemandGraph
    val creation: Int = R.id.onDemandCreationScreen
    val onDemandCreation: Int = R.id.onDemandCreationScreen
    val spaceNumber: Int = R.id.onDemandSpace
    val guestPass: Int = R.id.guestPassCode
    /** The parking code screen (GenerateParkingCodeFragment), popped once the user is parked. */
    val onDemandDestination: Int = R.id.generateParkingCode
}
