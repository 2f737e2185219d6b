/*
 * Converts a pins answer parsed by Gson into the objects the map draws, without any network call.
 * The response holds one zone, plus one cluster made of that same zone twice. Each zone has two
 * geoJson coordinates, so a zone turns into two pins. toRenderables adds availability only when it
 * is asked to, and toMapCluster counts pins rather than zones.
 */
package io.mitavik.map.networking

import com.google.gson.Gson
import io.mitavik.map.networking.models.display.Allowance
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.ZoneAvailability
import io.mitavik.map.networking.models.wire.location.LocationResponseWT
import io.mitavik.map.ui.zone.LocationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Map job: a pins answer for the area around the device (api/locations/v1/pins) becomes the zone
 * pins and zone clusters that the map draws.
 */
@RunWith(RobolectricTestRunner::class)
class MapPinsAndClustersTest {

    /**
     * The two coordinates give each zone two pins, and the coordinates are JSON strings that the
     * conversion has to read as numbers.
     */
    private val zoneJson = """
        {"locationID":"L1","supplierID":"S1","pk":"1","zoneRestricted":false,"loadingZoneLengthFt":0,
         "geoJson":{"coordinates":[{"latitude":"40.0","longitude":"-75.0"},{"latitude":"40.1","longitude":"-75.1"}]},
         "pinJson":{"parkingActionType":"OnDemand","locationName":"Main St","signageCode":"1234","type":"OnStreet"},
         "availability":{"score":85,"allowance":"OPEN"}}
    """

    /**
     * The cluster repeats the same zone, so its numbers follow from this single zone: 2 zones with
     * 2 coordinates each.
     */
    private val response: LocationResponseWT = Gson().fromJson(
        """{"zones":[$zoneJson],
            "clusters":[{"coordinates":{"latitude":"41.0","longitude":"-76.0"},"isActive":false,"zones":[$zoneJson,$zoneJson]}]}""",
        LocationResponseWT::class.java,
    )

    @Test
    fun zonePinsCarryTheirAvailabilityOnlyWhenAskedFor() {
        // single() fails unless exactly one zone was parsed.
        val pins = response.zones!!.single().toRenderables(withAvailability = true)

        assertEquals(2, pins.size)
        val pin = pins[0] as MapRenderableData.BasicZone
        assertEquals("1234", pin.signageCode)
        assertEquals(LocationType.ON_STREET, pin.type)
        // The second pin takes the second coordinate, 40.1, so the pins keep the order of the
        // coordinates. A delta of 0.0 asks for an exact match.
        assertEquals(40.1, pins[1].let { (it as MapRenderableData.BasicZone).location.latitude }, 0.0)
        // The availability object is copied field for field: score 85, allowance OPEN.
        assertEquals(ZoneAvailability(85, Allowance.OPEN), pin.zoneAvailability)

        val plain = response.zones!!.single().toRenderables(withAvailability = false)[0] as MapRenderableData.BasicZone
        assertNull(plain.zoneAvailability)
    }

    @Test
    fun clusterCountsEveryPinOfItsZones() {
        val cluster = response.clusters!!.single().toMapCluster()

        // 2 zones times 2 pins each gives 4, not the 2 zone entries in the JSON.
        assertEquals(4, cluster.clusterCount)
        // The zones list also has 4 entries, one for each pin.
        assertEquals(4, cluster.zones.size)
        // The cluster takes its position from its own coordinates (41.0, -76.0), not from any of
        // its zones.
        assertEquals(41.0, cluster.location.latitude, 0.0)
        assertEquals(-76.0, cluster.location.longitude, 0.0)
    }
}
