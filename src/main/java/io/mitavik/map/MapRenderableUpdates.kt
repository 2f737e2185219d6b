package io.mitavik.map

import io.mitavik.map.networking.models.display.MapRenderableData

/**
 * A data object representing the updates that were made to the renderables on the map. This will
 * contain the additions, removals, or updates.
 *
 * @param addedRenderable The map renderable data that was added.
 * @param removedRenderable The renderable data that was removed.
 * @param updatedRenderable The renderable data that was updated.
 * @param countOfRenderableData The count of renderable data.
 * @param nuke Indicator this set should be removed and start from clean state
 */
data class MapRenderableUpdates(
    val addedRenderables: List<MapRenderableData> = emptyList(),
    val removedRenderables: List<MapRenderableData> = emptyList(),
    val updatedRenderables: List<MapRenderableData> = emptyList(),
    val total: Int = 0,
    val nuke: Boolean = false
)
