/*
 * Models a zone cluster and reports whether any action in a collection targets a given zone.
 */
package com.mitavik.android.client.api.locationsAPI

import io.mitavik.api.shared.models.ActionInfo

data class Cluster(
        val clusterID: String,
        val coordinates: Coordinate? = null,
        val isActive: Boolean,
        val zones: List<Zone>? = null
) {

    fun hasActive(actionInfoList: Collection<ActionInfo>, zone: Zone): Boolean {
        for (actionInfo in actionInfoList) {
            val actionZone = actionInfo.zone
            // Matches each action's internal zone code against the zone's locationID; an action
            // with a null zone throws.
            if (actionZone!!.internalZoneCode == zone.locationID) {
                return true
            }
        }
        return false
    }
}
