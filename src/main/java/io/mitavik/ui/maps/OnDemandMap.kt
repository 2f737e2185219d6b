/*
 * Shows a small map with one marker at a given position. OnDemandMap checks that both coordinates
 * exist, then passes a remembered MapView, a 100dp height and zoom 17 to SimpleMapViewContainer.
 * That composable waits for the GoogleMap inside a coroutine and then sets gestures, marker and
 * camera.
 */
package io.mitavik.ui.maps

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Composable
fun OnDemandMap(
    latitude: Double?,
    longitude: Double?,
    modifier: Modifier = Modifier,
    zonePinIcon: BitmapDescriptor? = null
) {
    // Without a full position no map is shown.
    if (latitude == null || longitude == null) {
        return
    }
    // For example, latitude 48.2 with a null longitude returns before this call, so nothing is
    // composed.
    SimpleMapViewContainer(
        rememberMapViewWithLifecycle(),
        latitude,
        longitude,
        modifier.fillMaxWidth().height(100.dp),
        17f,
        zonePinIcon
    )
}

@Composable
fun SimpleMapViewContainer(
    map: MapView,
    latitude: Double,
    longitude: Double,
    modifier:Modifier = Modifier,
    zoom: Float = 0f,
    zonePinIcon: BitmapDescriptor? = null,
    allowInteractions: Boolean = false,
) {
    // Keyed on both coordinates, so the LatLng is rebuilt only when one of them changes.
    val zone = remember(latitude, longitude) { LatLng(latitude, longitude) }
    val coroutineScope = rememberCoroutineScope()
    AndroidView(
        factory = { context: Context ->
            return@AndroidView map
        },
        modifier = modifier,
        update = { mapView ->
            coroutineScope.launch {
                // Bridges getMapAsync's callback into the coroutine, so the marker and camera
                // steps run only once the map is ready.
                val googleMap = suspendCoroutine<GoogleMap> { continuation ->
                    mapView.getMapAsync { continuation.resume(it) }
                }
                val markerOption = MarkerOptions().position(zone).apply {
                    if (zonePinIcon != null) {
                        icon(zonePinIcon)
                    }
                }
                // With the default false, the map cannot be panned or zoomed and shows no map
                // toolbar.
                googleMap.uiSettings.setAllGesturesEnabled(allowInteractions)
                googleMap.uiSettings.setMapToolbarEnabled(allowInteractions)
                // Each run of update removes earlier markers before adding the current one.
                googleMap.clear()
                googleMap.addMarker(markerOption)
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(zone, zoom))
            }
        }
    )
}
