/*
 * Runs two map-cache checks under Robolectric. The first compares value equality of zone cluster
 * items with how MapCacheEntry.MapItemEntry keys a HashMap. The second wires a ZoneMarkerManager
 * to a GoogleMap whose delegates are reflective proxies. There the marker store, and through it
 * the cluster renderer and manager, share one CapacityMap, which the test reads after adding and
 * then updating an active zone.
 */
package app.map3

import app.map.MarkerCollectionStore
import app.map.zone.ZoneClusterItem
import app.map.zone.ZoneClusterRenderer
import app.map.zone.ZoneMarkerManager
import app.map.zone.ZonePinBitmapGenerator
import cluster.ClusterCircleBitmapGenerator
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import io.mitavik.utils.utils.CapacityMap
import java.lang.reflect.Proxy
import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.map.networking.models.display.Allowance
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.ZoneAvailability
import io.mitavik.map.ui.zone.LocationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Rule the map rendering rests on: the renderer's cache keys a zone's cluster item by the zone, so a
 * fresh pin for the same zone replaces the old one, while the cluster item itself changes when the
 * zone's occupancy changes (so the pin is redrawn).
 */
@RunWith(RobolectricTestRunner::class)
class MapCacheEntryTest {

    /**
     * Only occupancy varies between zones; GpsPoints takes longitude first, as the 40.0 latitude
     * check shows.
     */
    private fun zone(occupancy: Int) = MapRenderableData.BasicZone(
        GpsPoints(-75.0, 40.0), "1234", "Main St", "L1", LocationType.ON_STREET, Allowance.UNKNOWN,
        ZoneAvailability(occupancy, Allowance.OPEN),
    )

    @Test
    fun sameZoneReplacesItsCacheEntryButNewOccupancyIsANewItem() {
        val before = ZoneClusterItem(zone(20), zone(20).zoneAvailability)
        val after = ZoneClusterItem(zone(90), zone(90).zoneAvailability)

        assertEquals(ZoneClusterItem(zone(20), zone(20).zoneAvailability), before)
        assertNotEquals(before, after)
        // The second put finds an equal key, so HashMap keeps the first key object and swaps its
        // value. One entry remains, and it equals a key built from the newer item.
        val cache = HashMap<MapCacheEntry, String>()
        cache[MapCacheEntry.MapItemEntry(before)] = "old pin"
        cache[MapCacheEntry.MapItemEntry(after)] = "new pin"
        assertEquals(mapOf<MapCacheEntry, String>(MapCacheEntry.MapItemEntry(after) to "new pin"), cache)
        assertEquals(40.0, after.position.latitude, 0.0)
    }

    /** Google Maps draws through Play services, absent here: each delegate answers with another such delegate or an empty value. */
    private fun <T> delegate(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when {
            // Equality is by identity; without this case, equals would fall into the Boolean case
            // and return false even for the proxy itself.
            method.name == "equals" -> proxy === args[0]
            // Interface results get a nested proxy, so call chains on the map never meet null.
            method.returnType.isInterface -> delegate(method.returnType)
            // Primitive results need a value, because a proxy that returns null for a primitive
            // return type throws NullPointerException.
            method.returnType == Boolean::class.javaPrimitiveType -> false
            method.returnType == Int::class.javaPrimitiveType -> 0
            method.returnType == Float::class.javaPrimitiveType -> 0f
            else -> null
        }
    })

    @Test
    fun updatedActiveZoneKeepsItsMarker() {
        val context = RuntimeEnvironment.getApplication()
        // BitmapDescriptorFactory gets a proxy delegate before the pin generator and renderer are
        // built.
        BitmapDescriptorFactory.zza(delegate(com.google.android.gms.internal.maps.zzi::class.java))
        val map = GoogleMap(delegate(IGoogleMapDelegate::class.java))
        val cache = CapacityMap<MapRenderableData, MapCacheEntry>()
        val store = MarkerCollectionStore(cache, context, map)
        val pins = ZonePinBitmapGenerator(context)
        val zones = ZoneMarkerManager(pins, store, ZoneClusterRenderer(ClusterCircleBitmapGenerator(context), pins, context, map, store))
        val active = MapRenderableData.BasicActiveZone(GpsPoints(-75.0, 40.0), "1234", "Main St", "L1", LocationType.ON_STREET, Allowance.OPEN)

        zones.addActiveZone(active)
        zones.updateActiveZone(active)
        // After add and then update, the zone's cache entry is still a marker entry.
        assertTrue(cache[active] is MapCacheEntry.MarkerEntry)
    }
}
