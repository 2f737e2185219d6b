package io.mitavik.map

/**
 * The state representing various pieces of data that have changed and we are showing the map view.
 *
 * @param mapRenderableUpdates The new data and updates that were made on the map.
 * @param didUpdateMapRenderables Did we update the [mapRenderableUpdates]?
 * @param activeSessionCount How many active sessions to render.
 * @param didUpdateActiveSessionCount Did we update the [activeSessionCount]?
 */
data class MapViewState(
    val mapRenderableUpdates: MapRenderableUpdates = MapRenderableUpdates(),
    val didUpdateMapRenderables: Boolean = false,
    val activeSessionCount: Int = 0,
    val didUpdateActiveSessionCount: Boolean = false
)
