package gallaro

/**
 * Replaces the [GallaRoEntity] rows in the database with the given values.
 * Zones that are not in the new list are deleted.
 */
suspend fun GallaRoDao.replaceFavoriteZones(favoriteZones: List<GallaRoEntity>) {
    // Deleting excluded codes first leaves only rows that the insert then writes, so the table
    // ends up matching the list.
    val zoneCodes = favoriteZones.map { it.internalZoneCode }
    deleteExcludedZones(zoneCodes)
    insertAll(favoriteZones)
}
