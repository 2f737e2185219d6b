/*
 * Wire model for an amenity that converts to the app's Amenity type.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import app.zone.Amenity

data class AmenityWT(
        val code: String,
        val description: String,
        val imagepath: String,
        val name: String
) {
    /**
     * Yields null for an empty code, so only coded entries become an Amenity, built from name and
     * code alone.
     */
    fun generateAmenity() = if (code.isNotEmpty()) Amenity(name, code) else null
}
