package io.mitavik.repo.favorites.models.wire

/**
 *  Properties pertaining to the favorite zone
 *
 */
data class GallaRoDetailsWT(
    val signageCode: String?,
    val typeId: Int = 0
) {
    /**
     * Type 2 marks a reservation zone.
     */
    fun isReservation(): Boolean = typeId == 2
}
