/*
 * Search result row holding a zone and an optional description.
 */
package zone.search

import io.mitavik.api.shared.models.zone.Zone

data class SearchZoneItem(
    val zone: Zone,
    val description: String? = null,
) :
    SearchItem2
