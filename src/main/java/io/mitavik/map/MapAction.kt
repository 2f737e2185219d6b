/*
 * Defines the closed set of map actions; MapLayerViewModel acts only on the transit, places and
 * availability updates and drops every other action through its else branch.
 */
package io.mitavik.map

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.map.ui.filtering.FilteringAttribute

sealed class MapAction {
    data class CenterMapOnNewQueryLocation(val location: LatLng?): MapAction()
    object FetchCurrentLocation: MapAction()
    object StopLocationUpdates: MapAction()
    object RequestLocationPermission: MapAction()

    data class LoadingZoneSelectionChanged(val mapZoneInfo: MapZoneInfo?) : MapAction()

    data class MapBoundsChanged(val latLngBounds: LatLngBounds, val zoom: Float) : MapAction()
    data class MapReady(val isReady: Boolean) : MapAction()
    object RecenterOnBounds : MapAction()
    /**
     * MapLayerViewModel stores shouldFetch as the persisted availability enabled flag and then
     * republishes the layer state.
     */
    data class UpdateAvailabilityFetchState(val shouldFetch: Boolean) : MapAction()
    data class UpdateFilters(val filters: List<FilteringAttribute>) : MapAction()
    data class UpdateMapPlacesEnabled(val enabled: Boolean) : MapAction()
    data class UpdateMapTransitEnabled(val enabled: Boolean) : MapAction()
}
