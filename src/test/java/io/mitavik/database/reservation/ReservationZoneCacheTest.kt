package io.mitavik.database.reservation

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import api.reservation.ReservationApi
import app.reservation.ReservationInfo
import app.reservation.ReservationTimeFrame
import app.reservation.ReservationZoneEntity
import app.reservation.cache.toCache
import app.reservation.cache.toReservationZone
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.configdata.models.StringFields
import io.mitavik.configdata.providers.SharedPreferencesConfigProvider
import io.mitavik.configstore.ConfigBehavior
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.backend.MitavikBackend

/**
 * A reservation zone priced by the stand-in through ReservationApi is cached in ReservationZoneDB
 * (hand-written ReservationZoneDB_Impl and DAO impls) the way the zone sync stores it, and read
 * back by time frame and zone id.
 */
@RunWith(RobolectricTestRunner::class)
class ReservationZoneCacheTest {
    private lateinit var backend: MitavikBackend
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = ApplicationProvider.getApplicationContext()
        backend = MitavikBackend.start()
        ConfigBehavior.addProvider(
            SharedPreferencesConfigProvider(context.getSharedPreferences("config_overrides", Context.MODE_PRIVATE))
        )
        ConfigBehavior.setStringOverride(StringFields.URL_BASE_API, backend.phxxUrl)
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DefaultNetworkModule.resetCaches()
    }

    @After
    fun tearDown() {
        DefaultNetworkModule.resetCaches()
        backend.stop()
    }

    @Test
    fun pricedZoneIsCachedAndReadBack() = runBlocking {
        val api = DefaultNetworkModule.createSessionClient(context).create(ReservationApi::class.java)
        // 3.5 hours at 6.00 an hour: 4 started hours = 24.00, plus the 1.50 service fee.
        val zone = api.getZone("RZ5101", 2, "2027-05-02T17:00:00", "2027-05-02T20:30:00").zones.single()
        assertEquals("25.50", zone.zoneInfo!!.lotQuote!!.totalCost)

        // The zone sync writes and reads the cache off the main thread, as Room requires.
        withContext(Dispatchers.IO) {
            val db = ReservationZoneDB.getInstance(context)
            val start = ZonedDateTime.of(2027, 5, 2, 17, 0, 0, 0, ZoneOffset.UTC)
            val end = start.plusMinutes(210)
            val cache = ReservationInfo.toCache(zone)
            db.zoneRateDao().insertZone(ReservationZoneEntity(cache.reservationZone))
            db.zoneSessionDao().insert(ReservationTimeFrame(zoneId = zone.zoneId, startTime = start, endTime = end, geoHash = "dp3wq"))
            cache.gpsPoints?.forEach { db.zoneDao().insert(it) }
            cache.pricingLines?.forEach { db.reservationDao().insert(it) }
            cache.zoneRedemptionInstructions?.forEach { db.zoneAvailabilityDao().insert(it) }

            val frames = db.zoneSessionDao().findTimeFrames("dp3", start, end)
            assertEquals(listOf(5101), frames.map { it.zoneId })
            assertTrue(db.zoneSessionDao().findTimeFrames("dp3", start, end.plusHours(1)).isEmpty())

            val back = db.zoneRateDao().findRecentByZoneIds(frames.map { it.zoneId }).single().toReservationZone()
            assertEquals("RZ5101", back.internalZoneCode)
            assertEquals("25.50", back.zoneInfo!!.lotQuote!!.totalCost)
            assertEquals(listOf("Parking" to "24.00", "Service fee" to "1.50"),
                back.zoneInfo!!.lotQuote!!.pricingLines.map { it.label to it.value })
            assertEquals(zone.zoneRedemptionInstructions!!.map { it.instruction }, back.zoneRedemptionInstructions!!.map { it.instruction })
            assertEquals(41.9470, back.latitude!!, 1e-9)
        }
    }
}
