package adapters

import io.mitavik.map.ui.filtering.FilteringAttribute

/** Told when a feature row of [FeatureAdapter] is checked or unchecked. */
interface ApiCallback {
    fun onFeatureChanged(feature: FilteringAttribute, isChecked: Boolean)
}
