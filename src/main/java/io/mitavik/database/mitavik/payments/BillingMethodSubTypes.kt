/*
 * Bundles the four detail-table DAOs so that BillingDatastoreCollection can write card, PayPal,
 * wallet and Google Pay rows through one dependency.
 */
package io.mitavik.database.mitavik.payments

import payment.database.CardInfoDao
import payment.database.GooglePayInfoDao
import payment.database.PaypalInfoDao
import payment.database.WalletInfoDao

open class BillingMethodSubTypes(
    val cardInfoDao: CardInfoDao,
    val paypalInfoDao: PaypalInfoDao,
    val walletInfoDao: WalletInfoDao,
    val googlePayInfoDao: GooglePayInfoDao
)
