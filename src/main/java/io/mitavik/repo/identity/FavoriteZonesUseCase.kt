package io.mitavik.repo.identity

import gallaro.GallaRoDao
import gallaro.GallaRoEntity
import gallaro.replaceFavoriteZones
import io.mitavik.repo.favorites.models.wire.FavoriteZonesWT
import legacy.LegacyFavoriteZoneStore

/**
 * Persists favorite zones through [GallaRoDao].
 *
 * Only zones with a non-null `signageCode` that are not reservations (type 2) are stored;
 * all other rows are silently dropped.
 *
 * After the write succeeds, [LegacyFavoriteZoneStore.saveZoneCodes] is called with the zone
 * codes of the stored entities.
 */
class FavoriteZonesUseCase(
    private val dao: GallaRoDao,
    private val legacyStore: LegacyFavoriteZoneStore
) {

    suspend fun save(wt: FavoriteZonesWT) {
        // Keeps only zones with details, a signage code and a type other than 2; zones lacking
        // details are dropped because a null signageCode fails the first test.
        val retained = wt.favorites.filter {
            it.details?.signageCode != null && it.details?.typeId != 2
        }
        val entities = retained.map { fav ->
            GallaRoEntity(
                internalZoneCode = fav.internalZoneCode,
                description = fav.description,
                signageCode = fav.details!!.signageCode!!
            )
        }
        dao.replaceFavoriteZones(
            entities
        )
        // Write zone codes only after the zones have been saved.
        legacyStore.saveZoneCodes(entities.map { it.internalZoneCode }.toSet())
    }
}
