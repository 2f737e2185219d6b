/*
 * Wraps the payment API for the app's payment screens, with most calls going through
 * safelyRequestNetworkResult so that callers receive an APIResult. Billing methods follow one
 * path: getPaymentMethods fetches the server's ordered list, reconciles Google Pay against a
 * feature flag and a readiness check, sorts it, writes it to BillingDatastoreCollection and
 * returns it without Apple Pay. getBillingMethods and setPaymentMethodsOrder then read that cached
 * store, so the order they work from is only as current as the last fetch or reorder. The
 * remaining methods are single requests for cards, PayPal and the wallet.
 */
package io.mitavik.repo.payments

import com.google.gson.Gson
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.database.mitavik.payments.BillingDatastoreCollection
import io.mitavik.repo.payments.models.OrderedBillingMethodsResponse
import io.mitavik.repo.payments.models.PaymentMethodsOrderRequest
import io.mitavik.repo.payments.models.UpdateCreditCardRequest
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodInfo
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.repo.payments.models.paypal.PayPalRequest
import io.mitavik.repo.payments.models.paypal.PayPalResponse
import io.mitavik.repo.payments.models.wallet.UpdateWalletRequest
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.repo.payments.util.ReadyToPayChecker
import io.mitavik.repo.payments.util.toBillingMethod
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * A Repository class that fulfills the [Repo] interface for payment methods, keeping the local
 * billing datastore in sync with the payment API.
 */
class PaymentRepo(
    private val paymentInterface: PaymentApi,
    private val useCase: BillingDatastoreCollection,
    private val gPayUtils: ReadyToPayChecker,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo {
    /**
     * The lot id is passed straight to the zone-based payment options endpoint.
     */
    suspend fun getVenueLotPaymentOptions(lotId: String): APIResult<PaymentOptionsResponse> =
        safelyRequestNetworkResult { paymentInterface.getPaymentOptionsForZone(lotId) }

    suspend fun getPaymentMethods(): APIResult<List<BillingMethod>> =
        safelyRequestNetworkResult {
            // The list is mutable because handleGooglePay and the in-place sort below both take or
            // change it directly.
            val billingMethods = paymentInterface.getOrderedPaymentMethods().orderedBillingMethods

            // Resolve billing methods
            val resolved = handleGooglePay(billingMethods)

            // Sort billing methods
            if (resolved.size > 1) {
                // Sorts in place by effectiveOrder; with zero or one entries there is nothing to
                // reorder, so the sort is skipped.
                resolved.sortBy { it.effectiveOrder }
            }

            // Update data store
            useCase.updateAll(
                billingMethodInfos = resolved.mapNotNull {
                    // mapNotNull drops any entry that toBillingMethod returns null for. The store
                    // is written before Apple Pay is filtered out, so cached data still includes
                    // Apple Pay entries.
                    it.toBillingMethod()
                }
            )

            // Only this filtered list reaches the caller; the datastore keeps the full resolved
            // set.
            BillingMethodQueries.excludeApplePay(resolved)
        }

    suspend fun getBillingMethods() =
        withContext(dispatcher) {
            // Reads the local store only, with no network call, and re-sorts by effectiveOrder
            // because the stored rows carry no order of their own.
            useCase.selectAllWithExtra().mapNotNull {
                it.toBillingMethod()
            }.sortedBy { it.effectiveOrder }
        }

    suspend fun clearBillingData() {
        // Unlike getBillingMethods, this does not switch to dispatcher and runs on the caller's
        // context.
        useCase.deleteAll()
    }

    suspend fun setPaymentMethodsOrder(billingMethod: BillingMethod): APIResult<OrderedBillingMethodsResponse> {
        return safelyRequestNetworkResult {
            val paymentMethodOrderRequest = PaymentMethodsOrderRequest().apply {
                // The new order is built from the cached store with the chosen method made
                // preferred by makePreferred. Each resulting entry is copied into the request as
                // its sortOrder, preferred flag and id.
                paymentMethodOrder = mutableListOf<PaymentMethodsOrderRequest.BillingMethod>().also { output ->
                    BillingMethodQueries.makePreferred(
                        useCase.selectAllWithExtra().mapNotNull {
                            it.toBillingMethod()
                        },
                        billingMethod
                    ).forEach { billingMethod ->
                        output.add(
                            PaymentMethodsOrderRequest.BillingMethod().apply {
                                sortOrder = billingMethod.sortOrder
                                isPreferred = billingMethod.preferred
                                billingMethodId = billingMethod.billingMethodId
                            }
                        )
                    }
                }
            }
            val result = paymentInterface.reorderPaymentMethods(paymentMethodOrderRequest)
            // The server's reply, not the request, is written back to the store. This uses
            // insertAll, whereas getPaymentMethods uses updateAll.
            useCase.insertAll(
                billingMethodInfos = result.orderedBillingMethods.mapNotNull {
                    it.toBillingMethod()
                }
            )
            result
        }
    }

    suspend fun updateWalletReloadAmount(
        loadAmount: Double?
    ): APIResult<ResponseBody> {
        return safelyRequestNetworkResult {
            val request = UpdateWalletRequest().apply {
                // Only the reload amount is set; a null loadAmount is passed through as is.
                this.rebuildAmount = loadAmount
            }
            paymentInterface.updateWallet(request)
        }
    }

    suspend fun addCreditCard(
        cardStatus: String,
        cardNumber: String,
        securityCode: String,
        expiryMonth: Int,
        expiryYear: Int,
        zipCode: String,
        countryCode: String
    ): APIResult<ResponseBody> {
        return safelyRequestNetworkResult {
            val addCard = UpdateCreditCardRequest().apply {
                this.cardNumber = cardNumber
                this.securityCode = securityCode
                this.expiryMonth = expiryMonth
                this.expiryYear = expiryYear
                this.zipCode = zipCode
                this.country = countryCode
                this.cardStatus = cardStatus
            }
            // cardStatus is sent both as a separate argument and inside the request body.
            paymentInterface.updateCreditCard(cardStatus, addCard)
        }
    }

    suspend fun deleteCreditCard(cardType: String): ResponseBody? =
        try {
            // This call bypasses safelyRequestNetworkResult. Only HttpException is turned into
            // null, and any other exception reaches the caller. The card type is lowercased using
            // the default locale.
            paymentInterface.deleteCreditCard(cardType.lowercase(Locale.getDefault()))
        } catch (exc: HttpException) {
            null
        }

    suspend fun addPaypal(token: String): ResponseBody? {
        val response = safelyRequestNetworkResult {
            paymentInterface.updatePayPal(
                PayPalRequest().apply { this.token = token }
            )
        }
        // Only the success payload is returned, so any error detail in the APIResult is discarded.
        return response.success
    }

    suspend fun getPaypalUrl(): PayPalResponse? {
        return safelyRequestNetworkResult {
            paymentInterface.getPayPalApproval()
        }.success
    }

    suspend fun deletePaypal(): APIResult<ResponseBody> =
        safelyRequestNetworkResult { paymentInterface.deletePayPal() }

    /**
     * Shares the updateWallet endpoint with updateWalletReloadAmount, but also fills in the name
     * and address.
     */
    suspend fun addWallet(
        firstName: String,
        lastName: String,
        address: HashMap<String, String>,
        loadAmount: Double?
    ): APIResult<ResponseBody> {
        return safelyRequestNetworkResult {
            val update = UpdateWalletRequest().apply {
                this.firstname = firstName
                this.lastname = lastName
                this.walletAddress = address
                this.rebuildAmount = loadAmount
            }
            paymentInterface.updateWallet(update)
        }
    }

    suspend fun deleteWallet(): APIResult<ResponseBody> {
        return safelyRequestNetworkResult {
            paymentInterface.deleteWallet()
        }
    }

    // Adds Google Pay when the feature flag is on and it is missing, drops it when the flag is off and it is present
    private suspend fun handleGooglePay(billingMethods: MutableList<BillingMethod>): MutableList<BillingMethod> {
        val shouldBeEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlags.GOOGLE_PAY_ENABLED)
        // Acts as an exclusive-or. With the flag on and no Google Pay in the list, the value is
        // true; with the flag on and Google Pay already present, it is false.
        val shouldBeUpdated = BillingMethodQueries.hasGooglePay(billingMethods).let {
            (shouldBeEnabled && !it) || (!shouldBeEnabled && it)
        }

        return if (shouldBeUpdated) {
            if (shouldBeEnabled) {
                // If the device is not ready to pay, the list is returned unchanged and Google Pay
                // stays absent until a later fetch.
                if (gPayUtils.isReadyToPay2()) {
                    // When the add returns an id other than 0, the full list is fetched again so
                    // the new entry appears in the server's order. If success is null, null != 0
                    // holds, so the list is refetched as well.
                    if (addGooglePay().success?.billingMethodId != 0) {
                        paymentInterface.getOrderedPaymentMethods().orderedBillingMethods
                    } else billingMethods
                } else billingMethods
            } else {
                // With the flag off, Google Pay is removed from a filtered copy rather than from
                // the server.
                BillingMethodQueries.excludeGooglePay(billingMethods).toMutableList()
            }
        } else billingMethods
    }


    /**
     * Registers Google Pay as a digital payment provider. handleGooglePay calls it, and it is also
     * public.
     */
    suspend fun addGooglePay(): APIResult<BillingMethodInfo> =
        safelyRequestNetworkResult {
            paymentInterface.addDigitalPayment(
                digitalPayment = DigitalPayPaymentInfo(provider = "GooglePay")
            )
        }
}
