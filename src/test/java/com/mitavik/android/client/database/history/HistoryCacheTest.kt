package com.mitavik.android.client.database.history

import androidx.test.core.app.ApplicationProvider
import io.mitavik.api.shared.models.zone.Zone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The parking history cache: MitavikRoomDatabase (its hand-written _Impl) with the first commit's
 * HistoryCacheDao_Impl and PMTypeConverter, as HistoryRepository uses it.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryCacheTest {

    private fun session(id: Int, startUtc: String, zoneCode: String) = ActionInfoEntity(
        id = id,
        startUtc = startUtc,
        zone = Zone().apply { internalZoneCode = zoneCode },
        paidMinutes = 60,
    )

    @Test
    fun cachesSessionsAndReplacesARefetchedOne() {
        // Room refuses queries on the main thread, so the DAO is used from a worker, as the app does.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit { check() }.get()
    }

    private fun check() {
        val dao = MitavikRoomDatabase.getDatabase(ApplicationProvider.getApplicationContext()).cacheDao()
        dao.insertAll(listOf(session(1, "2024-05-01T08:00:00", "Z100"), session(2, "2024-05-02T08:00:00", "Z200")))
        // A page fetched again overwrites the cached row with the same id.
        dao.insertAll(listOf(session(1, "2024-05-01T08:00:00", "Z101")))

        val rows = dao.loadHistoryList()
        assertEquals(2, rows.size)
        assertEquals("Z101", dao.querySingle("1")!!.zone!!.internalZoneCode) // Zone kept through the type converter

        dao.clearHistory()
        assertNull(dao.querySingle("2"))
    }
}
