/*
 * Wire model of an amenity: code, name, description and image path.
 */
package io.mitavik.map.networking.models.wire.location

data class AmenitiesJsonWT(
    val code: String,
    val name: String,
    val description: String,
    val imagepath: String
)
