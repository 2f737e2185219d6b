/*
 * Builds Google Pay API 2.0 requests, serialises them with the injected Gson and hands them to a
 * Wallet payments client built once, when the instance is constructed. loadPaymentData2 returns
 * the pending Task for a payment sheet priced at the given amount and limited to the accepted card
 * brands. isReadyToPay2 queries the same client with a fixed network list. Both requests are made
 * by mutating one shared baseRequest with a card method that uses gateway tokenization. The
 * companion parseIntent reduces the PaymentData returned in an activity result to a postal code,
 * country, card network and token.
 */
package io.mitavik.repo.payments.util

import android.content.Context
import android.content.Intent

import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.gson.Gson
import com.google.gson.JsonParser

import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayBaseCardPaymentMethod
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayBaseCardPaymentParameters
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayBaseRequest
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayBillingAddressParameters
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayGatewayTokenizationSpecification
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayMerchantInfo
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayPaymentInfo
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayTransactionInfo
import io.mitavik.repo.payments.models.digitalpayments.gpay.GooglePayData
import io.mitavik.utils.extensions.awaitTask

import logging.Logger2
import com.google.android.gms.wallet.Wallet

class GPayUtils(private val production: Boolean, private val context: Context, private val gson: Gson) : PaymentLoader, ReadyToPayChecker {

    companion object {

        /**
         * Because it sits in the companion, it parses with a new Gson rather than the
         * constructor's gson, then copies the billing postal and country codes, the token and the
         * card network into GooglePayData.
         */
        private fun parseGooglePayData(json: String): GooglePayData {
            val googlePayPaymentInfo: GPayPaymentInfo =  Gson().fromJson(json, GPayPaymentInfo::class.java)

            val billingPostalCode = googlePayPaymentInfo.paymentMethodData.info.billingAddress.postalCode
            val billingCountryCode = googlePayPaymentInfo.paymentMethodData.info.billingAddress.countryCode

            val token = googlePayPaymentInfo.paymentMethodData.tokenizationData.token
            val cardNetwork = googlePayPaymentInfo.paymentMethodData.info.cardNetwork
            // When the QA keys flag is on, the sheet's token is replaced by the configured string,
            // which is parsed as JSON and read back with asString; otherwise the token from the
            // payment sheet is used as is.
            val finalToken =
                if (ConfigBehavior.isFeatureEnabled(FeatureFlags.GOOGLE_PAY_QA_KEYS_ENABLED)) {
                    JsonParser.parseString(ConfigBehavior.getString(StringFields.GOOGLE_PAY_QA_KEYS)).asString
                } else {
                    token
                }
            return GooglePayData(
                postal_code = billingPostalCode,
                payment_token = finalToken,
                country = billingCountryCode,
                card_type = cardNetwork
            )
        }

        /**
         * Called by PaymentLauncher on a RESULT_OK activity result, where the intent carries the
         * PaymentData from the sheet that loadPaymentData opened.
         */
        fun parseIntent(intent: Intent): DigitalPayPaymentInfo {
            val paymentData = PaymentData.getFromIntent(intent)
            val data = paymentData?.toJson() ?: ""

            val googlePayData = parseGooglePayData(data)
            return DigitalPayPaymentInfo("GooglePay", googlePayData)
        }
    }

    private val gatewayName = "PAYMENT_GATEWAY"
    private val authMethod = "PAN_ONLY"
    private val totalPriceStatus = "ESTIMATED"
    private val cardPaymentType = "CARD"
    private val billingAddressFormat = "MIN"
    private val amexBrand = "AMEX"
    private val merchantName = "ExampleMerchant"

    /**
     * Both builders below share this one object: apply mutates it and returns the same instance.
     * Each call replaces allowedPaymentMethods, and fields set for a payment request, such as
     * transactionInfo and merchantInfo, stay on it for later ready-to-pay requests.
     */
    private val baseRequest = GPayBaseRequest(
        apiVersion = 2,
        apiVersionMinor = 0
    )
    private val merchantInfo = GPayMerchantInfo(merchantName = merchantName)
    private val allowedAuthMethods = listOf(authMethod)

    private val allowedCardNetworks = listOf(
        "AMEX",
        "DISCOVER",
        "INTERAC",
        "JCB",
        "MASTERCARD",
        "VISA"
    )

    private val gateway = "examplemerchant"
    private val gatewayMerchantId = "YOUR_GATEWAY_MERCHANT_ID"
    // environment code passed to the payments client, chosen from the production flag
    private var environment = 3
    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this block must
     * stay above paymentsClient, which reads environment when it is built.
     */
    init {
        environment = if (!isProduction()) { 1 } else { 3 }
    }

    private var paymentsClient =
        Wallet.getPaymentsClient(
            context,
            Wallet.WalletOptions
                .Builder()
                .setEnvironment(environment)
                .build()
        )

    private val tokenizationSpecification =
        GPayGatewayTokenizationSpecification(
            type = gatewayName,
            parameters = mapOf(
                "gateway" to gateway,
                "gatewayMerchantId" to gatewayMerchantId
            )
        )

    private fun createBaseCardPaymentMethod(acceptedTypes: List<String>): GPayBaseCardPaymentMethod =
        GPayBaseCardPaymentMethod(
            parameters = GPayBaseCardPaymentParameters(
                allowedAuthMethods,
                acceptedTypes,
                true,
                GPayBillingAddressParameters(
                    format = billingAddressFormat
                )
            ),
            type = cardPaymentType
        )

    private fun createTokenizedCardPaymentMethod(acceptedTypes: List<String>): GPayBaseCardPaymentMethod {
        return createBaseCardPaymentMethod(acceptedTypes)
            .also {
                it.tokenizationSpecification = tokenizationSpecification
            }
    }

    private fun mapCardBrands(brands: List<String>): List<String> = buildList {
        brands.forEach { brand ->
            add(
                normalizeCardBrand(brand)
            )
        }
    }

    /**
     * Only an exact match on the CardInfo AMEX brand text maps to AMEX; every other brand is just
     * upper-cased, so visa becomes VISA and Mastercard becomes MASTERCARD.
     */
    private fun normalizeCardBrand(brand: String) =
        when (brand) {
            CardInfo.Brands.AMEX_BRAND.brand -> amexBrand
            else -> brand.uppercase()
        }

    /**
     * Brands are normalised first, so callers may pass the app's own brand spellings; the cost is
     * sent as text with an ESTIMATED price status.
     */
    private fun buildPaymentRequest(cost: String, currencyCode: String, creditCardTypesAccepted: List<String>) =
        baseRequest.apply {
            allowedPaymentMethods = listOf(createTokenizedCardPaymentMethod(mapCardBrands(creditCardTypesAccepted)))
            transactionInfo = createTransactionInfo(cost, currencyCode)
            this.merchantInfo = this@GPayUtils.merchantInfo
        }

    private fun createTransactionInfo(cost: String, currencyCode: String) =
        GPayTransactionInfo(
            totalPrice = cost,
            totalPriceStatus = totalPriceStatus,
            currencyCode = currencyCode
        )

    /**
     * Uses the fixed six-network list instead of caller brands, so readiness is judged against all
     * of those networks.
     */
    private fun buildReadyToPayRequest() =
        baseRequest.apply {
            allowedPaymentMethods = listOf(createTokenizedCardPaymentMethod(allowedCardNetworks))
        }

    override fun loadPaymentData2(
        price: String,
        currencyCode: String,
        creditCardTypesAccepted: List<String>
    ): Task<PaymentData> {

        // The request model goes to JSON through the injected Gson and then into the library's
        // PaymentDataRequest, so the GPay model field names must match the Google Pay JSON keys.
        val request = buildPaymentRequest(price, currencyCode, creditCardTypesAccepted)
        val requestJson = gson.toJson(request)
        val paymentDataRequest = PaymentDataRequest.fromJson(requestJson)
        return paymentsClient.loadPaymentData(paymentDataRequest)
    }

    override suspend fun isReadyToPay2(): Boolean {
        val request = IsReadyToPayRequest.fromJson(gson.toJson(buildReadyToPayRequest()))
        // Any exception while awaiting the task is logged and reported as false, so callers see
        // only a yes or no.
        return try {
            paymentsClient.isReadyToPay(request).awaitTask()
        } catch (exception: Exception) {
            Logger2.log("isReadyToPay failed: $exception" )
            false
        }
    }
    fun isProduction() = production
}
