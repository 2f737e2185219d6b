/*
 * Declares a Room database that stores reservation zones, GPS points, price lines, identifiers,
 * zone info, redemption instructions and time frames, and exposes five DAOs over them. Callers get
 * an instance through the companion object, whose builder lambda takes a Context. The database is
 * built in memory, so its rows exist only while it stays open and are gone once it is closed or
 * the process ends.
 */
package io.mitavik.database.reservation

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.db.DateTimeConverters
import app.reservation.GpsPointDao
import app.reservation.GpsPointEntity
import app.reservation.IdentifierEntity
import app.reservation.PriceLineDao
import app.reservation.PriceLineEntity
import app.reservation.RedemptionInstruction
import app.reservation.ReservationTimeFrame
import app.reservation.ReservationTimeFrameDao
import app.reservation.ReservationZoneDao
import app.reservation.ReservationZoneEntity
import app.reservation.ReservationZoneInfoEntity
import reservationdb.ZoneAvailabilityDao
import io.mitavik.utils.utils.SingletonHolder2

/**
 * With exportSchema false, Room writes no schema file for version 1.
 */
@Database(
    entities = [ReservationZoneEntity::class, GpsPointEntity::class,
        PriceLineEntity::class, IdentifierEntity::class, ReservationZoneInfoEntity::class,
        RedemptionInstruction::class, ReservationTimeFrame::class],
    version = 1,
    exportSchema = false
)
/**
 * DateTimeConverters applies to every entity and DAO in this database.
 */
@TypeConverters(DateTimeConverters::class)
abstract class ReservationZoneDB : RoomDatabase() {

    abstract fun zoneDao(): GpsPointDao

    abstract fun reservationDao(): PriceLineDao

    abstract fun zoneRateDao(): ReservationZoneDao

    abstract fun zoneSessionDao(): ReservationTimeFrameDao

    abstract fun zoneAvailabilityDao(): ZoneAvailabilityDao


    companion object : SingletonHolder2<ReservationZoneDB, Context>({
        // takes a "context" and returns a ReservationZoneDB
        // backed by an in-memory database
        Room.inMemoryDatabaseBuilder(it, ReservationZoneDB::class.java).build()
    })
}
