/*
 * Room database for the history table that uses PMTypeConverter for nested model fields.
 * getDatabase hands out one shared instance per process.
 */
package com.mitavik.android.client.database.history

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [ActionInfoEntity::class], version = 17, exportSchema = false)
@TypeConverters(PMTypeConverter::class)
abstract class MitavikRoomDatabase : RoomDatabase() {

    abstract fun cacheDao(): HistoryCacheDao

    companion object {
        // Singleton prevents multiple instances of database opening at the
        // same time.
        @Volatile
        private var INSTANCE: MitavikRoomDatabase? = null

        fun getDatabase(context: Context): MitavikRoomDatabase {
            return INSTANCE ?: synchronized(this) {
                // applicationContext keeps an Activity from being held, and a version change with
                // no migration drops and recreates the tables, which discards the cached history.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    MitavikRoomDatabase::class.java,
                    "Config_database"
                ).fallbackToDestructiveMigration().build()

                INSTANCE = instance
                instance
            }
        }
    }

}
