/*
 * Room insert for PayPal rows; an existing billingMethodId is replaced, not duplicated.
 */
package payment.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface PaypalInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert( vararg entities: PaypalInfoEntity ): Array<Long>?
}
