/*
 * Gson model for a zone lookup response: zoneClusters stays null when absent, and zones starts
 * empty.
 */
package com.mitavik.ondemand.legacy.api

import com.google.gson.annotations.SerializedName
import io.mitavik.api.shared.models.zone.Zone

class ZoneResponse {
  @SerializedName("zoneClusters")
  var zoneClusters: ArrayList<ZoneCluster>? = null

  @SerializedName("zones")
  var zones: ArrayList<Zone> = ArrayList()
}
