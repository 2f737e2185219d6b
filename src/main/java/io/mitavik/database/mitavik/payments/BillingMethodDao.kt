/*
 * Room DAO for the shared billing table. It upserts rows, lists them, deletes by id or all at
 * once, and returns each payment kind as the billing row joined to its detail table on
 * billingMethodId.
 */
package io.mitavik.database.mitavik.payments

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface BillingMethodDao {

    /**
     * With REPLACE, a row whose billingMethodId already exists is removed and the new one
     * inserted. The returned array holds the row ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBillingMethods(vararg billingMethodEntity: BillingMethodEntity): Array<Long>

    @Query("SELECT * FROM billing")
    fun getAllBillingMethods(): List<BillingMethodEntity>

    /**
     * SELECT * yields the columns of both tables, which Room maps onto CardBillingMethodEntity.
     * The same join pattern repeats for the other three kinds.
     */
    @Query("SELECT * FROM billing INNER JOIN card_info ON card_info.billingMethodId = billing.billingMethodId")
    fun getCardBillingMethods(): List<app.billing2.CardBillingMethodEntity>

    @Query("SELECT * FROM billing INNER JOIN wallet_info ON wallet_info.billingMethodId = billing.billingMethodId")
    fun getWalletBillingMethods(): List<app.billing2.WalletBillingMethodEntity>

    @Query("SELECT * FROM billing INNER JOIN paypal_info ON paypal_info.billingMethodId = billing.billingMethodId")
    fun getPaypalBillingMethods(): List<app.billing2.PaypalBillingMethodEntity>

    @Query("SELECT * FROM billing INNER JOIN googlepay_info ON googlepay_info.billingMethodId = billing.billingMethodId")
    fun getGooglePayBillingMethods(): List<app.billing2.GooglePayBillingMethodEntity>

    @Query("DELETE FROM billing")
    fun deleteAll()

    @Query("DELETE FROM billing WHERE billingMethodId == :id")
    fun deleteByBillingMethodId(id: Int)

}
