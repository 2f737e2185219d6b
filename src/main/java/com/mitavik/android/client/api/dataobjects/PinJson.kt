/*
 * Immutable pin data: location name, parking action type, signage code and type as non-null
 * strings, plus an integer zone cluster ID.
 */
package com.mitavik.android.client.api.dataobjects

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class PinJson(val locationName: String,
                   val parkingActionType: String,
                   val signageCode: String,
                   val type: String,
                   val zoneClusterID: Int)
