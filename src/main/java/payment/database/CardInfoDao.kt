/*
 * Room insert for card rows; a row with an existing billingMethodId replaces the stored one.
 */
package payment.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface CardInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert( vararg entities: CardInfoEntity ): Array<Long>?
}
