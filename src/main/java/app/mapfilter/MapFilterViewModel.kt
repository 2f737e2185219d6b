package app.mapfilter

import androidx.lifecycle.ViewModel
import filterutils.FilterUtils
import io.mitavik.map.networking.models.display.AmenityRestrictionInfo
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.ui.filtering.FilteringAttribute
import io.mitavik.map.ui.filtering.FilteringAttributeCode
import io.mitavik.map.ui.filtering.FilteringAttributeType

/**
 * Filters map renderables by the enabled filtering attributes and computes
 * the attribute counts for the zones currently on screen.
 */
class MapFilterViewModel: ViewModel() {
    private var attributes: List<FilteringAttribute> = listOf()

    // Returns the filter attributes whose codes appear in the given amenity restrictions
    private fun matchingAttributes(amenities: List<AmenityRestrictionInfo>, filterAttributeList: List<FilteringAttribute>): List<FilteringAttribute> {
        val amenityAttributeCodes = amenities.map { FilteringAttributeCode.fromKey(it.code) }
        val filterAttributeCodes = filterAttributeList.map { it.code }
        val commonCodes = amenityAttributeCodes
            .intersect(filterAttributeCodes.toSet())

        // The result keeps the order and duplicates of filterAttributeList, not of the amenities.
        return filterAttributeList.filter { commonCodes.contains(it.code) }
    }

    // Returns the enabled attributes of the given type
    private fun filterByTypeEnabled(filterAttributes: List<FilteringAttribute>, type: FilteringAttributeType)  =
        filterAttributes.filter { attributeMatch ->
            attributeMatch.type == type &&
                    attributeMatch.enabled
        }

    private fun isZoneMatching(data: MapRenderableData, filterAttributesCodes: List<FilteringAttributeCode>): Boolean {
        if (data is MapRenderableData.BasicZone) {
            return data.amenityRestrictionInfos
                .map { FilteringAttributeCode.fromKey(it.code) } // map amenity information to filtering attribute codes
                .any { filterAttributesCodes.contains(it) }
        }
        // Only basic zones carry the amenity information used for matching. Every other renderable
        // fails a filter whenever that filter is applied.
        return false
    }

    // Attribute counts are calculated to display counts just for the viewed zones so they must be iterated to increment their counters if they match
    private fun incrementFeatureCounts(
        matchedAttributes: List<List<FilteringAttribute>>,
        filterAttributes: List<FilteringAttribute>
    ) {
        // Enabled location filters restrict which zones contribute to the feature counts
        val enabledLocations = filterByTypeEnabled(filterAttributes, FilteringAttributeType.LOCATION_TYPE)

        matchedAttributes.forEach { filterAttributeList ->
            // Skip this zone if it doesn't match any enabled location filter
            val skipLocationFilterCheck = enabledLocations.isNotEmpty() && filterAttributeList.none { it in enabledLocations }
            if (skipLocationFilterCheck) return@forEach

            // Filter featurecodes only that match zone filter attributes
            val featureCodes = filterAttributes.filter { it.type == FilteringAttributeType.FEATURE }.map { it.code }
            val matchedFeatures = filterAttributeList.map { it.code }.intersect(featureCodes.toSet())
            // Each matched feature attribute is counted at most once per zone, because the codes
            // have already been reduced to a set.
            filterAttributes.filter { matchedFeatures.contains(it.code) }.forEach { it.count = it.count + 1 }
        }
    }

    // Counts the zones whose only matched attribute is the loading zone attribute
    private fun countSingleLocationMatches(matchedAttributes: List<List<FilteringAttribute>>, filterAttributes: List<FilteringAttribute>) {
        var zoneCount = 0
        matchedAttributes.forEach { amenitiesInZone ->
            // only increase count if this zone matched exactly one attribute
            val isIndividualZone = amenitiesInZone.count() == 1
            if (isIndividualZone) {
                if (FilterUtils.findLoadingZoneAttribute(amenitiesInZone) != null) {
                    zoneCount++
                }
            }
        }
        // If there is no loading zone attribute the count is dropped. An empty result list sets
        // the count to 0.
        FilterUtils.findLoadingZoneAttribute(filterAttributes)?.count = zoneCount
    }

    // Attribute counts are calculated to display counts just for the viewed zones so they must be iterated to increment their counters if they match
    private fun incrementLocationCounts(matchedAttributes: List<List<FilteringAttribute>>, filterAttributes: List<FilteringAttribute>) {
        val enabledFeatures = filterByTypeEnabled(filterAttributes, FilteringAttributeType.FEATURE)

        matchedAttributes.forEach { filterAttributeList ->
            // Filter location attributes only that match zone filter attributes
            val locationCodes = filterAttributes.filter { it.type == FilteringAttributeType.LOCATION_TYPE }
            val matchedLocations = filterAttributeList.intersect(locationCodes.toSet())
            // Skip this zone if it doesn't match any enabled feature filter
            val skipFeatureFilterCheck = enabledFeatures.isNotEmpty() && filterAttributeList.none { it in enabledFeatures }

            if (matchedLocations.isNotEmpty() && !skipFeatureFilterCheck) {
                // When a zone matches several location attributes, only one is counted. That is
                // the last one in the zone's list, which follows the order of the attribute list
                // passed in, so each zone adds at most one location count.
                val singleLocationType = matchedLocations.last()
                filterAttributes.firstOrNull { it.code == singleLocationType.code }?.let {
                    it.count = it.count + 1
                }
            }
        }
    }
    /**
     * Returns filtered list of map renderables the app should render
     * @param mapRenderableList unfiltered full list of map renderables
     * @param filters list of filter attributes that are applied in filtering
     * @return filtered list of map renderables to render
     */
    fun filterMapRenderables(
        mapRenderableList: List<MapRenderableData>,
        filters: List<FilteringAttribute>
    ): List<MapRenderableData> {

        // Loading zones are set aside and only added back when their attribute is enabled
        val loadingZones = mapRenderableList.filter { it is MapRenderableData.LoadingZone }
        // Loading zones are taken out first so the location and feature filters never drop them;
        // the check after filtering alone decides whether they are shown.
        var renderableMatchList = (mapRenderableList - loadingZones.toSet())

        // Filter
        if (filters.any { it.enabled }) {
            val locationFilterAttributeList = FilterUtils.filterByType(
                filters,
                FilteringAttributeType.LOCATION_TYPE,
                true
            ).map { it.code }
            // An empty list means no enabled location attribute, so this step is skipped rather
            // than removing every zone, which it would do because any() on an empty list is false.
            if (locationFilterAttributeList.isNotEmpty()) {
                // Location and feature filters are applied one after the other, so a zone must
                // match an enabled location and also an enabled feature. Within each type,
                // matching any one code is enough.
                renderableMatchList = renderableMatchList.filter { isZoneMatching(it, locationFilterAttributeList) }
            }
            val featureFilterAttributeList = FilterUtils.filterByType(
                filters,
                FilteringAttributeType.FEATURE,
                true
            ).map { it.code }
            if (featureFilterAttributeList.isNotEmpty()) {
                renderableMatchList = renderableMatchList.filter { isZoneMatching(it, featureFilterAttributeList) }
            }
        }

        if (FilterUtils.findLoadingZoneAttribute(filters)?.enabled == true) {
            renderableMatchList = renderableMatchList + loadingZones
        } else {
            // Removes loading zones by default
            renderableMatchList = renderableMatchList - loadingZones.toSet()
        }

        return renderableMatchList
    }

    fun getAttributes(): List<FilteringAttribute> = attributes
    /**
     * Used to calculate the number of matching zones in results within current screen to indicate to user the number of zones they could apply as a filter
     * @param attributes - list of attributes that the extension filters against
     * @param cachedUnfilteredMapResults - unfiltered list of map renderables within current screen region
     * @return list of attributes with updated counts to display
     */
    fun computeAttributeCounts(attributes: List<FilteringAttribute>, cachedUnfilteredMapResults: List<MapRenderableData>): List<FilteringAttribute> {
        // This is the same list the caller passed in, not a copy, so the counts reset and
        // incremented below also change the caller's attribute objects.
        val updatedAttributes = attributes

        // We first remove existing counts so that they can be recalculated for the current screen
        updatedAttributes.forEach { it.count = 0 }

        // We iterate through all map results so we can cross reference their amenityAttribute information to get counts in the current screen
        val allMatchingAttributes = cachedUnfilteredMapResults.map { renderableData ->
            when (renderableData) {
                is MapRenderableData.BasicZone -> matchingAttributes(renderableData.amenityRestrictionInfos, updatedAttributes)
                is MapRenderableData.LoadingZone -> matchingAttributes(renderableData.amenityRestrictionInfos, updatedAttributes)
                else -> listOf()
            }
        }

        // Once preparation is completed we mutate attribute counts
        incrementLocationCounts(allMatchingAttributes, updatedAttributes)
        incrementFeatureCounts(allMatchingAttributes, updatedAttributes)
        // This runs last because it overwrites the loading zone attribute's count, replacing
        // anything the location or feature passes added to it.
        countSingleLocationMatches(allMatchingAttributes, updatedAttributes)

        return updatedAttributes
    }

    fun setAttributes(attributes: List<FilteringAttribute>) {
        // Copies are stored so that counts changed later through computeAttributeCounts on the
        // caller's list do not reach the stored attributes.
        this.attributes = attributes.map {
            it.copy()
        }
    }
}
