/*
 * Same shape as AmenitiesJSON, holding one restriction's code, name, description and image path as
 * non-null strings.
 */
package com.mitavik.android.client.api.dataobjects

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class RestrictionsJSON(val code: String,
                            val description: String,
                            val imagepath: String,
                            val name: String)
