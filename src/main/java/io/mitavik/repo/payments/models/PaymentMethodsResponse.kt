/*
 * Groups cards, wallet and PayPal details; each field stays null until it is assigned.
 */
package io.mitavik.repo.payments.models

import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.paypal.PayPal
import io.mitavik.repo.payments.models.wallet.WalletInfo

class PaymentMethodsResponse {

    var cards: ArrayList<CardInfo>? = null

    var wallet: WalletInfo? = null

    var payPal: PayPal? = null
}
