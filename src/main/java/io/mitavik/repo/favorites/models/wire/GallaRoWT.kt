package io.mitavik.repo.favorites.models.wire

/**
 *  Data Model holding a collection of required properties and classifications for a Favorite
 *  Parking Zone.
 *
 */
data class GallaRoWT(
    val description: String? = null,
    val internalZoneCode: String,
    val details: GallaRoDetailsWT? = null
)
