package io.mitavik.repo.favorites.models.wire

/**
 *  Favorites data model
 *
 */
data class FavoriteZonesWT(
    val favorites: List<GallaRoWT>
)
