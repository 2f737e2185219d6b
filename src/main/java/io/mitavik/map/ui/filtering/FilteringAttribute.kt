/*
 * Represents a selectable filter option whose equality rests only on its code, so it can match
 * other attributes or amenity restriction entries.
 */
package io.mitavik.map.ui.filtering

import androidx.annotation.DrawableRes
import io.mitavik.map.networking.models.display.AmenityRestrictionInfo

data class FilteringAttribute(
    val name: String,
    @DrawableRes val icon: Int = 0,
    val code: FilteringAttributeCode,
    var count: Int = 0,
    val type: FilteringAttributeType,
    var enabled: Boolean = false,
    val description: String? = "",
) {
    /**
     * Another FilteringAttribute matches on its code, and an AmenityRestrictionInfo matches when
     * fromKey maps its code string to this code.
     */
    override fun equals(other: Any?): Boolean {
        return code == (other as? FilteringAttribute)?.code ||
            code == FilteringAttributeCode.fromKey((other as? AmenityRestrictionInfo)?.code ?: "")
    }

    companion object
}
