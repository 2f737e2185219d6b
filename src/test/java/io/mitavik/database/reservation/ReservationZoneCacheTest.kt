/*
 * Fetches a priced reservation zone through ReservationApi, stores it in ReservationZoneDB the way
 * the zone sync does, and reads it back. ReservationInfo.toCache splits the network result into a
 * zone row plus optional GPS points, pricing lines and redemption instructions, and each goes to
 * its own DAO. A time frame keyed by zone id and geohash is stored alongside. The lookups check
 * that findTimeFrames matches by geohash prefix within the stored window, and that
 * findRecentByZoneIds and toReservationZone give back the code, total, pricing lines, instructions
 * and latitude.
 */
package io.mitavik.database.reservation

import api.reservation.ReservationApi
import app.reservation.ReservationInfo
import app.reservation.ReservationTimeFrame
import app.reservation.ReservationZoneEntity
import app.reservation.cache.toCache
import app.reservation.cache.toReservationZone
import io.mitavik.api.providers.DefaultNetworkModule
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule

/**
 * A reservation zone priced by the stand-in through ReservationApi is cached in ReservationZoneDB
 * (hand-written ReservationZoneDB_Impl and DAO impls) the way the zone sync stores it, and read
 * back by time frame and zone id.
 */
@RunWith(RobolectricTestRunner::class)
class ReservationZoneCacheTest {
    @get:Rule
    val stand = ManageBackendRule(signedIn = false)
    private val backend get() = stand.backend
    private val context get() = stand.context

    @Test
    fun pricedZoneIsCachedAndReadBack() = runBlocking {
        // Builds the API from the same session client factory the app uses, on the rule's context.
        val api = DefaultNetworkModule.createSessionClient(context).create(ReservationApi::class.java)
        // 3.5 hours at 6.00 an hour: 4 started hours = 24.00, plus the 1.50 service fee.
        val zone = api.getZone("RZ5101", 2, "2027-05-02T17:00:00", "2027-05-02T20:30:00").zones.single()
        assertEquals("25.50", zone.zoneInfo!!.lotQuote!!.totalCost)

        // The zone sync writes and reads the cache off the main thread, as Room requires.
        withContext(Dispatchers.IO) {
            val db = ReservationZoneDB.getInstance(context)
            val start = ZonedDateTime.of(2027, 5, 2, 17, 0, 0, 0, ZoneOffset.UTC)
            // 210 minutes after 17:00 is 20:30, the same window the API was asked to price.
            val end = start.plusMinutes(210)
            val cache = ReservationInfo.toCache(zone)
            db.zoneRateDao().insertZone(ReservationZoneEntity(cache.reservationZone))
            // The frame is stored under a five-character geohash; the lookups below search by its
            // three-character prefix and still find it.
            db.zoneSessionDao().insert(ReservationTimeFrame(zoneId = zone.zoneId, startTime = start, endTime = end, geoHash = "dp3wq"))
            // Child lists are nullable in the cache result, so a null list is skipped rather than
            // written.
            cache.gpsPoints?.forEach { db.zoneDao().insert(it) }
            cache.pricingLines?.forEach { db.reservationDao().insert(it) }
            cache.zoneRedemptionInstructions?.forEach { db.zoneAvailabilityDao().insert(it) }

            val frames = db.zoneSessionDao().findTimeFrames("dp3", start, end)
            assertEquals(listOf(5101), frames.map { it.zoneId })
            // Moving the asked end one hour past the stored end finds nothing, so a frame is not
            // returned when it does not cover the whole window asked for.
            assertTrue(db.zoneSessionDao().findTimeFrames("dp3", start, end.plusHours(1)).isEmpty())

            // The zone ids taken from the matching frames select the cached zone, which is turned
            // back into the API model.
            val back = db.zoneRateDao().findRecentByZoneIds(frames.map { it.zoneId }).single().toReservationZone()
            assertEquals("RZ5101", back.internalZoneCode)
            assertEquals("25.50", back.zoneInfo!!.lotQuote!!.totalCost)
            assertEquals(listOf("Parking" to "24.00", "Service fee" to "1.50"),
                back.zoneInfo!!.lotQuote!!.pricingLines.map { it.label to it.value })
            assertEquals(zone.zoneRedemptionInstructions!!.map { it.instruction }, back.zoneRedemptionInstructions!!.map { it.instruction })
            // Compared with a 1e-9 tolerance because latitude is a Double.
            assertEquals(41.9470, back.latitude!!, 1e-9)
        }
    }
}
