package app.map3

import app.map.zone.ZoneClusterItem
import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.map.networking.models.display.Allowance
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.ZoneAvailability
import io.mitavik.map.ui.zone.LocationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Rule the map rendering rests on: the renderer's cache keys a zone's cluster item by the zone, so a
 * fresh pin for the same zone replaces the old one, while the cluster item itself changes when the
 * zone's occupancy changes (so the pin is redrawn).
 */
@RunWith(RobolectricTestRunner::class)
class MapCacheEntryTest {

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
        val cache = HashMap<MapCacheEntry, String>()
        cache[MapCacheEntry.MapItemEntry(before)] = "old pin"
        cache[MapCacheEntry.MapItemEntry(after)] = "new pin"
        assertEquals(mapOf<MapCacheEntry, String>(MapCacheEntry.MapItemEntry(after) to "new pin"), cache)
        assertEquals(40.0, after.position.latitude, 0.0)
    }
}
