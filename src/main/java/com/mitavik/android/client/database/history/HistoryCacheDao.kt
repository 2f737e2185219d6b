/*
 * Room queries over the history table: bulk upserts of fetched actions, a full wipe, a
 * newest-first paging source, and plain reads of all rows, two rows, or one row by id.
 */
package com.mitavik.android.client.database.history

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HistoryCacheDao {
    /**
     * A row whose key matches an existing one is overwritten, so a refetched page replaces rows
     * instead of duplicating them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(configs: List<ActionInfoEntity>)

    @Query("delete from history")
    fun clearHistory()

    @Query("Select * from history LIMIT 2")
    fun loadRecents(): List<ActionInfoEntity>

    @Query("SELECT * from history order by dateTime(startUtc) DESC")
    fun getDataSource(): DataSource.Factory<Int, ActionInfoEntity>

    @Query("SELECT * from history")
    fun loadHistoryList(): List<ActionInfoEntity>

    @Query("select * from history where id= :historyId")
    fun querySingle(historyId: String): ActionInfoEntity?
}
