/*
 * A cluster of zones with a center point, id, description and count. Gson's SerializedName fixes
 * each JSON key, so renaming a property leaves the wire format unchanged.
 */
package com.mitavik.ondemand.legacy.api

import com.google.gson.annotations.SerializedName
import io.mitavik.api.shared.models.zone.Zone
import java.io.Serializable
import java.util.ArrayList

class ZoneCluster : Serializable {

    @SerializedName("latitude")
    var latitude: Double? = null

    @SerializedName("longitude")
    var longitude: Double? = null

    @SerializedName("zoneClusterID")
    var zoneClusterID: Int? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("zoneCount")
    var zoneCount: Int? = null

    /**
     * Starts as an empty list, not null, so callers can iterate it directly.
     */
    @SerializedName("zones")
    var zones: ArrayList<Zone> = ArrayList()
}
