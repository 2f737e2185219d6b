/*
 * Gives amenity and restriction wire entries one shared display shape, copying code, name,
 * description and image path field by field, and merges both kinds into a single list.
 */
package io.mitavik.map.networking.models.display

import io.mitavik.map.networking.models.wire.location.AmenitiesJsonWT
import io.mitavik.map.networking.models.wire.location.RestrictionsJsonWT

data class AmenityRestrictionInfo(
    val code: String,
    val name: String,
    val description: String?,
    val imagepath: String?
) {


    companion object {
        fun from(amenitiesJsonWT: AmenitiesJsonWT): AmenityRestrictionInfo = AmenityRestrictionInfo(
            amenitiesJsonWT.code,
            amenitiesJsonWT.name,
            amenitiesJsonWT.description,
            amenitiesJsonWT.imagepath
        )

        fun from(restrictionsJsonWT: RestrictionsJsonWT): AmenityRestrictionInfo = AmenityRestrictionInfo(
            restrictionsJsonWT.code,
            restrictionsJsonWT.name,
            restrictionsJsonWT.description,
            restrictionsJsonWT.imagepath
        )

        /**
         * Amenities come first, then restrictions, with duplicates kept; two empty lists give an
         * empty result.
         */
        fun fromListsOf(
            amenitiesJsonWTs: List<AmenitiesJsonWT>,
            restrictionsJsonWTs: List<RestrictionsJsonWT>
        ): List<AmenityRestrictionInfo> {
            return amenitiesJsonWTs.map { from(it) } + restrictionsJsonWTs.map { from(it) }
        }
    }
}
