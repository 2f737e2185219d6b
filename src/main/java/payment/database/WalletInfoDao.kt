/*
 * Room insert for wallet rows; a repeated billingMethodId replaces the stored row.
 */
package payment.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface WalletInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert( vararg entities: WalletInfoEntity ): Array<Long>
}
