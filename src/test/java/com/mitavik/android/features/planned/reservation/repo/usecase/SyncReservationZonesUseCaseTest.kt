package com.mitavik.android.features.planned.reservation.repo.usecase

import app.prefs.PreferencesStore
import app.reservation.cache.toReservationZone
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.features.planned.reservation.repo.repo.ReservationRepo
import io.mitavik.database.reservation.ReservationZoneDB
import io.mitavik.utils.extensions.formatCoordinates
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule

/**
 * The reservation map's zone sync against the backend stand-in: the zones in the map bounds are
 * priced for the chosen window, reported as pins and stored in ReservationZoneDB under the bounds'
 * geohash key.
 */
@RunWith(RobolectricTestRunner::class)
class SyncReservationZonesUseCaseTest {
    @get:Rule
    val stand = ManageBackendRule(signedIn = false)
    private val backend get() = stand.backend
    private val context get() = stand.context

    @After
    fun tearDown() {
        // The database is a process-wide instance: leave it empty for the next test class.
        runBlocking { withContext(Dispatchers.IO) { ReservationZoneDB.getInstance(context).clearAllTables() } }
    }

    @Test
    fun zonesInBoundsArePricedAndStored() = runBlocking {
        val db = ReservationZoneDB.getInstance(context)
        val useCase = SyncReservationZonesUseCase(Dispatchers.IO, ReservationRepo(context), PreferencesStore(context), db)
        // Chicago's north and west sides: Addison Garage and Madison Lot; the Atlanta deck is outside.
        val bounds = LatLngBounds(LatLng(41.85, -87.70), LatLng(42.00, -87.60))
        val start = ZonedDateTime.of(2027, 5, 2, 17, 0, 0, 0, ZoneOffset.UTC)
        val end = start.plusMinutes(210)

        val channel = useCase.filterAndSearchForZonesAt(bounds, start, end, 5)
        val added = mutableMapOf<Int, String?>()
        withTimeout(20_000) {
            while (true) {
                val update = channel.receive()
                if (update.hasValue()) {
                    update.getValue().zoneReservationInfo.added.values.forEach {
                        added[it.zoneId] = it.zoneInfo?.lotQuote?.totalCost
                    }
                }
                if (update.hasLoading() && !update.getLoading() && update.hasValue()) break
            }
        }
        // 3.5 hours: 4 started hours at 6.00 + 1.50 fee, and at 4.50 + 1.50 fee.
        assertEquals(mapOf(5101 to "25.50", 5102 to "19.50"), added)
        assertEquals("25.50", useCase.getZoneById(5101)!!.zoneInfo!!.lotQuote!!.totalCost)

        withContext(Dispatchers.IO) {
            val key = bounds.center.formatCoordinates(5)
            val frames = db.zoneSessionDao().findTimeFrames(key, start, end)
            assertEquals(setOf(5101, 5102), frames.map { it.zoneId }.toSet())
            val stored = db.zoneRateDao().findRecentByZoneIds(frames.map { it.zoneId }).map { it.toReservationZone() }
            assertEquals(setOf("RZ5101", "RZ5102"), stored.map { it.internalZoneCode }.toSet())
        }
    }
}
