/*
 * Room insert for Google Pay rows; a repeated billingMethodId replaces the stored row.
 */
package payment.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface GooglePayInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert( vararg entities: GooglePayInfoEntity ): Array<Long>
}
