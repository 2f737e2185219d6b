/*
 * Immutable record of one amenity's code, name, description and image path, all non-null strings,
 * with equality by value.
 */
package com.mitavik.android.client.api.dataobjects

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class AmenitiesJSON(val code: String,
                         val description: String,
                         val imagepath: String,
                         val name: String)
