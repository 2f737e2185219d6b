package filterutils

import io.mitavik.map.ui.filtering.FilteringAttribute
import io.mitavik.map.ui.filtering.FilteringAttributeCode
import io.mitavik.map.ui.filtering.FilteringAttributeType

/** Look-ups over the map filter attributes. */
object FilterUtils {
    /** The loading-zone attribute of [attributes], if any. */
    fun findLoadingZoneAttribute(attributes: List<FilteringAttribute>): FilteringAttribute? =
        attributes.firstOrNull { it.code == FilteringAttributeCode.LOADING }

    /** The attributes of [type] whose enabled state is [enabled]. */
    fun filterByType(attributes: List<FilteringAttribute>, type: FilteringAttributeType, enabled: Boolean): List<FilteringAttribute> =
        attributes.filter { it.type == type && it.enabled == enabled }
}
