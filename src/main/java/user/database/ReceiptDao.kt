package user.database

import account.LegacyAccount
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Room DAO of MitavikDB's `user` table; UserDaoImpl is its implementation.
 */
@Dao
interface ReceiptDao {
    @Query("SELECT * FROM user WHERE userId == :userId LIMIT 1")
    fun getUserById(userId: Int): LegacyAccount?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg legacyAccount: LegacyAccount)

    @Query("DELETE FROM user")
    fun deleteAll()
}
