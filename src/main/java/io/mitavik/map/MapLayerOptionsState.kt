/*
 * Holds one map layer's flags, visible by default and disabled by default.
 */
package io.mitavik.map

data class MapLayerOptionsState(val visible: Boolean = true, val enabled: Boolean = false)
