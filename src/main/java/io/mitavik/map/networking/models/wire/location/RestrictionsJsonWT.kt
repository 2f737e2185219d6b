/*
 * Describes one restriction by its code, name, description and image path.
 */
package io.mitavik.map.networking.models.wire.location

data class RestrictionsJsonWT(
    val code: String,
    val name: String,
    val description: String,
    val imagepath: String
)
