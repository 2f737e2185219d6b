/*
 * Defines the one router action, a zone-options request naming zone, signage and location.
 */
package io.mitavik.ondemand.router

sealed class OnDemandRouterAction {
    data class GetZoneOptions(
        val internalZoneCode: String,
        val signageCode: String,
        val locationName: String
    ) : OnDemandRouterAction()
}
