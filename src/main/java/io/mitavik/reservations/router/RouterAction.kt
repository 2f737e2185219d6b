/*
 * Inputs to the router view model. Only the geofence check carries data: the location provider to
 * query.
 */
package io.mitavik.reservations.router

import com.mitavik.location.PMLocationProvider

sealed class RouterAction {
    object Idle : RouterAction()
    data class CheckGeofenceLocation(val locationProvider: PMLocationProvider) : RouterAction()
    object ShowMap : RouterAction()
    object NewSearch : RouterAction()
}
