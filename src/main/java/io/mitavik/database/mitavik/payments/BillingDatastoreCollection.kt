/*
 * Stores and reads billing methods that are split across one shared billing table and four detail
 * tables: card, PayPal, wallet and Google Pay. Every public method moves its database work onto
 * the injected dispatcher. Reads join each detail table to the billing rows and concatenate the
 * results. Writes turn each domain billing method into a billing row plus a detail row inside a
 * Room transaction, so a failure rolls back the whole batch.
 */
package io.mitavik.database.mitavik.payments

import io.mitavik.database.mitavik.MitavikDB
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

open class BillingDatastoreCollection(
    val db: MitavikDB,
    val billingMethodDao: BillingMethodDao,
    private val billingMethodSubTypes: BillingMethodSubTypes,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Results come grouped as card, PayPal, wallet, then Google Pay. Because each query is an
     * inner join, a billing row with no matching detail row is left out.
     */
    suspend fun selectAllWithExtra(): List<app.billing.BillingMethod> {
        return withContext(dispatcher) {
            listOf(
                billingMethodDao.getCardBillingMethods(),
                billingMethodDao.getPaypalBillingMethods(),
                billingMethodDao.getWalletBillingMethods(),
                billingMethodDao.getGooglePayBillingMethods()
            ).flatten()
        }
    }

    suspend fun insertAll(billingMethodInfos: List<app.billing.BillingMethod>){
        withContext(dispatcher){
            this@BillingDatastoreCollection.db.runInTransaction {
                insertBillingInfos(billingMethodInfos)
            }
        }
    }

    // Removes stored billing methods that are absent from the given list, then stores the given ones.
    suspend fun updateAll(billingMethodInfos: List<app.billing.BillingMethod>) {
        withContext(dispatcher) {
            // Example: stored ids {1, 2, 3} and given ids {2, 4} lead to deleting 1 and 3, then
            // writing 2 and 4. The REPLACE strategy overwrites the existing billing row 2.
            val newList = billingMethodInfos.map { it.billingMethodId }.toSet()
            val oldList = billingMethodDao.getAllBillingMethods()
            val billingMethodsToRemove = oldList
                .filter { !newList.contains(it.billingMethodId) }
                .map { it.billingMethodId }
            // Deletion and insertion share one transaction, so no reader sees the list
            // half-updated. The read of old ids above runs before the transaction opens.
            this@BillingDatastoreCollection.db.runInTransaction {
                deleteByIds(billingMethodsToRemove)
                insertBillingInfos(billingMethodInfos)
            }
        }
    }

    /**
     * Clears only the billing table, in a single statement and outside a transaction.
     */
    suspend fun deleteAll() {
        withContext(dispatcher) {
            billingMethodDao.deleteAll()
        }
    }

    /**
     * Issues one DELETE per id; an empty collection runs no query.
     */
    private fun deleteByIds(billingMethodIds: Collection<Int>) {
        return billingMethodIds.forEach {
            this.billingMethodDao.deleteByBillingMethodId(it)
        }
    }

    /**
     * Only the four detail-bearing types are written. Any other BillingMethod, including a bare
     * BillingMethodEntity, matches no branch and is skipped without error.
     */
    private fun insertBillingInfos(billingMethodInfos: List<app.billing.BillingMethod>) {
        billingMethodInfos.forEach {
            when (it) {
                is app.billing2.CardBillingMethodEntity -> insertCardInfo(it.toEntities())
                is app.billing2.WalletBillingMethodEntity -> insertWalletInfo(it.toEntities())
                is app.billing2.PaypalBillingMethodEntity -> insertPaypalInfo(it.toEntities())
                is app.billing2.GooglePayBillingMethodEntity -> insertGooglePayInfo(it.toEntities())
            }
        }
    }

    /**
     * The billing row goes in before its detail row. Callers must run this inside a transaction to
     * keep the pair together.
     */
    private fun insertCardInfo(entities: Pair<io.mitavik.database.mitavik.payments.BillingMethodEntity, payment.database.CardInfoEntity>) {
        this.billingMethodDao.insertBillingMethods(entities.first)
        this.billingMethodSubTypes.cardInfoDao.insert(entities.second)
    }

    private fun insertGooglePayInfo(entities: Pair<io.mitavik.database.mitavik.payments.BillingMethodEntity, payment.database.GooglePayInfoEntity>) {
        this.billingMethodDao.insertBillingMethods(entities.first)
        this.billingMethodSubTypes.googlePayInfoDao.insert(entities.second)
    }

    private fun insertPaypalInfo(entities: Pair<io.mitavik.database.mitavik.payments.BillingMethodEntity, payment.database.PaypalInfoEntity>) {
        this.billingMethodDao.insertBillingMethods(entities.first)
        this.billingMethodSubTypes.paypalInfoDao.insert(entities.second)
    }

    private fun insertWalletInfo(entities: Pair<io.mitavik.database.mitavik.payments.BillingMethodEntity, payment.database.WalletInfoEntity>) {
        this.billingMethodDao.insertBillingMethods(entities.first)
        this.billingMethodSubTypes.walletInfoDao.insert(entities.second)
    }

}
