/*
 * Assembles a PaymentRepo from its dependencies: a Retrofit-generated PaymentApi, a billing
 * datastore built from the database's DAOs, GPayUtils, a connectivity status and Gson, with
 * Dispatchers.IO as the dispatcher. Each createPaymentRepo call builds a new repo and new helpers
 * around the given context.
 */
package io.mitavik.repo.payments

import android.content.Context
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.database.mitavik.MitavikDB
import io.mitavik.database.mitavik.payments.BillingDatastoreCollection
import io.mitavik.database.mitavik.payments.BillingMethodSubTypes
import io.mitavik.repo.payments.util.GPayUtils
import kotlinx.coroutines.Dispatchers

/**
 * Provider class to create payment repository
 */
internal object PaymentRepoProvider {

    /**
     * Bundles the four sub-type DAOs (card, PayPal, wallet, Google Pay) so that the collection
     * gets them alongside the billing-method DAO and the database itself.
     */
    private fun createBillingDatastore(context: Context): BillingDatastoreCollection {
        val db = MitavikDB.getInstance(context)
        val billingMethodSubTypes = BillingMethodSubTypes(
            cardInfoDao = db.cardInfoDao(),
            paypalInfoDao = db.paypalInfoDao(),
            walletInfoDao = db.walletInfoDao(),
            googlePayInfoDao = db.googlePayInfoDao()
        )
        return BillingDatastoreCollection(
            db = db,
            billingMethodDao = db.billingMethodDao(),
            billingMethodSubTypes = billingMethodSubTypes,
            dispatcher = Dispatchers.IO
        )
    }

    /**
     * Retrofit.create builds a PaymentApi whose calls go through the session client's
     * configuration.
     */
    private fun createPaymentApi(context: Context): PaymentApi {
        val retrofit = DefaultNetworkModule.createSessionClient(context)
        return retrofit.create(PaymentApi::class.java)
    }

    fun createPaymentRepo(context: Context): PaymentRepo {
        return PaymentRepo(
            paymentInterface = createPaymentApi(context),
            useCase = createBillingDatastore(context),
            gPayUtils = GPayUtils(
                false,
                context = context,
                gson = DefaultNetworkModule.getGson()
            ),
            connectivityStatus = DefaultNetworkModule.createConnectivityStatus(context),
            gson = DefaultNetworkModule.getGson(),
            dispatcher = Dispatchers.IO
        )
    }
}
