/*
 * Exposes the payment repository's calls to screens and decides where a chosen billing method
 * leads. Most methods wrap one repository call in a liveData builder, which runs when the LiveData
 * gains an active observer and emits that single result. addPaypal instead launches in
 * viewModelScope and publishes into the shared response LiveData. selectBillingMethod loads the
 * saved methods and maps the chosen method's type, id and payment mode to a SelectedBillingState.
 * buildBillingMethods appends a spacer and "add" entries for the kinds not yet saved, then drops
 * entries that the payment options response does not accept.
 */
package io.mitavik.payments

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.models.OrderedBillingMethodsResponse
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.models.billing.Spacer
import io.mitavik.repo.payments.models.paypal.PayPalResponse
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class PaymentsViewModel(private val paymentRepo: PaymentRepo) : ViewModel() {
    /**
     * Held for callers; no method in this class reads or sets it.
     */
    var selectedBillingMethod: BillingMethod? = null

    /**
     * Only addPaypal writes here, so observers of response receive each PayPal-add result.
     */
    private val mutableResponse = MutableLiveData<ResponseBody?>()
    val response: LiveData<ResponseBody?> = mutableResponse

    /**
     * The emitted type is whatever paymentRepo.getPaymentMethods returns, since no type is
     * declared.
     */
    fun getPaymentMethods() = liveData {
        emit(paymentRepo.getPaymentMethods())
    }

    fun getPayPalUrl(): LiveData<PayPalResponse?> = liveData {
        emit(paymentRepo.getPaypalUrl())
    }

    /**
     * The card details go to the repository unchanged; no field is checked here.
     */
    fun addCreditCard(
        cardStatus: String,
        cardNumber: String,
        securityCode: String,
        expiryMonth: Int,
        expiryYear: Int,
        zipCode: String,
        countryCode: String
    ): LiveData<APIResult<ResponseBody>> = liveData {
        emit(
            paymentRepo.addCreditCard(cardStatus, cardNumber, securityCode, expiryMonth,
                expiryYear, zipCode, countryCode)
        )
    }

    fun deleteCreditCard(cardStatus: String): LiveData<ResponseBody?> = liveData {
        emit(paymentRepo.deleteCreditCard(cardStatus))
    }

    /**
     * The result goes to response rather than to a returned LiveData, so a caller must already
     * observe response. Setting value is allowed here because viewModelScope runs on the main
     * dispatcher.
     */
    fun addPaypal(token: String) {
        viewModelScope.launch {
            mutableResponse.value = paymentRepo.addPaypal(token)
        }
    }

    fun deletePayPal(): LiveData<APIResult<ResponseBody>> = liveData {
        emit(paymentRepo.deletePaypal())
    }

    fun addWallet(
        firstName: String,
        lastName: String,
        address: HashMap<String, String>,
        loadAmount: Double?
    ): LiveData<APIResult<ResponseBody>> = liveData {
        emit(paymentRepo.addWallet(firstName, lastName, address, loadAmount))
    }

    fun updateWalletReloadAmount(
        loadAmount: Double
    ): LiveData<APIResult<ResponseBody>> = liveData {
        emit(paymentRepo.updateWalletReloadAmount(loadAmount))
    }

    fun deleteWallet(): LiveData<APIResult<ResponseBody>> = liveData {
        emit(paymentRepo.deleteWallet())
    }

    /**
     * An observer sees three emissions in order: loading true, then the value or the error, then
     * loading false. When success is null, error is taken as non-null, so a result with neither
     * set throws a NullPointerException.
     */
    fun saveOrder(billingMethod: BillingMethod):
            LiveData<LoadingResult<OrderedBillingMethodsResponse?>> = liveData {

        emit(LoadingResult.fromLoading(true))

        val call = paymentRepo.setPaymentMethodsOrder(billingMethod)

        if (call.success != null) {
            emit(LoadingResult.fromValue(call.success!!))
        } else {
            emit(LoadingResult.fromError(call.error!!))
        }

        emit(LoadingResult.fromLoading(false))
    }

    suspend fun getBillingMethods(): List<BillingMethod> {
        return paymentRepo.getBillingMethods()
    }

    /**
     * isSavedMethod treats a billingMethodId of 0 as not yet saved, and editMode is any non-zero
     * paymentMode. Only GO_TO_EXISTING_CARD returns the method itself; every other outcome returns
     * null. Example: a wallet with id 12 and paymentMode 1 yields GO_TO_EDIT_WALLET, and with
     * paymentMode 0 it yields POP_BACK.
     */
    suspend fun selectBillingMethod(billingMethod: BillingMethod, paymentMode: Int): BillingSelectionResult {
        val billingMethods = getBillingMethods()
        val isSavedMethod = billingMethod.billingMethodId != 0
        val editMode = paymentMode != 0

        return when (billingMethod.billingType) {
            BillingMethodTypes.CREDIT_TYPE.type -> {
                val hasCréditCard = BillingMethodQueries.hasCardStatus(billingMethods)
                val hasMultipleCards = BillingMethodQueries.hasMultipleCreditCards(billingMethods)
                // Card membership is judged against the ids in the freshly fetched list, not
                // against isSavedMethod.
                val alreadySaved = billingMethods
                    .map { billingMethod -> billingMethod.billingMethodId }
                    .contains(billingMethod.billingMethodId)
                // Branch order matters because the saved-card cases win first. Next comes adding a
                // primary card when hasCardStatus fails, then a secondary card when the list lacks
                // multiple cards. Otherwise the screen pops back.
                when {
                    alreadySaved && !editMode -> BillingSelectionResult(null, SelectedBillingState.POP_BACK)
                    alreadySaved && editMode -> BillingSelectionResult(billingMethod, SelectedBillingState.GO_TO_EXISTING_CARD)
                    !hasCréditCard -> BillingSelectionResult(null, SelectedBillingState.GO_TO_ADD_PRIMARY)
                    !hasMultipleCards -> BillingSelectionResult(null, SelectedBillingState.GO_TO_ADD_SECONDARY)
                    else -> BillingSelectionResult(null, SelectedBillingState.POP_BACK)
                }
            }
            BillingMethodTypes.WALLET_TYPE.type -> when {
                !editMode && isSavedMethod -> BillingSelectionResult(null, SelectedBillingState.POP_BACK)
                editMode && isSavedMethod -> BillingSelectionResult(null, SelectedBillingState.GO_TO_EDIT_WALLET)
                else -> BillingSelectionResult(null, SelectedBillingState.GO_TO_ADD_WALLET)
            }
            BillingMethodTypes.PP_TYPE.type -> when {
                !editMode && isSavedMethod -> BillingSelectionResult(null, SelectedBillingState.POP_BACK)
                editMode && isSavedMethod -> BillingSelectionResult(null, SelectedBillingState.GO_TO_DELETE)
                else -> BillingSelectionResult(null, SelectedBillingState.GO_TO_ADD_PAY_PAL)
            }
            // Google Pay has no delete or add outcome: any case other than a saved method outside
            // edit mode goes to the edit screen.
            BillingMethodTypes.GOOGLE_PAY.type -> when {
                !editMode && isSavedMethod -> BillingSelectionResult(null, SelectedBillingState.POP_BACK)
                else -> BillingSelectionResult(null, SelectedBillingState.GO_TO_EDIT_GOOGLE_PAY)
            }
            else -> BillingSelectionResult(null, SelectedBillingState.NOT_SUPPORTED)
        }
    }

    /**
     * Wraps the same decision in LiveData for observers that cannot call a suspend function.
     */
    fun selectBillingMethodEmit(billingMethod: BillingMethod, paymentMode: Int) = liveData {
        emit(selectBillingMethod(billingMethod, paymentMode))
    }

    /**
     * Example: a list holding only one card that is not a wallet or PayPal gets a spacer,
     * add-PayPal and add-wallet entries. It gets add-card too when hasMultipleCreditCards is
     * false. A null response skips all filtering.
     */
    fun buildBillingMethods(res: Resources, response: PaymentOptionsResponse?, billingMethods: Collection<BillingMethod>): List<BillingMethod> {
        val updatedList = billingMethods.toMutableList()
        val paypal = BillingMethodQueries.hasPayPal(billingMethods)
        val wallet = BillingMethodQueries.hasWallet(billingMethods)
        val card = BillingMethodQueries.hasMultipleCreditCards(billingMethods)
        val googlePay = BillingMethodQueries.hasGooglePay(billingMethods)

        // The spacer separates saved methods from the generated add entries.
        updatedList.add(createSpacer(res))

        if (!paypal) {
            updatedList.add(createPayPalMethod(res))
        }

        // An add-wallet entry appears only when no wallet is saved and either a card or a PayPal
        // account is saved. paypal is read from the incoming list, so the add-PayPal entry
        // appended above does not count.
        if (!wallet && BillingMethodQueries.hasCreditCard(billingMethods) || !wallet && paypal) {
            updatedList.add(createWalletMethod(res))
        }

        if (!card) {
            updatedList.add(createCreditMethod(res))
        }

        // Remove the spacer if nothing follows it
        if (updatedList.last().billingType == BillingMethodTypes.SPACE_TYPE.type) {
            updatedList.removeAt(updatedList.lastIndex)
        }

        response?.apply {
            if (!paypalAccepted) {
                updatedList.run {
                    // Removes the first entry that is either a saved PayPal account or the
                    // add-PayPal entry.
                    val position = indexOfFirst { it.payPal != null || it.billingType == BillingMethodTypes.PP_TYPE.type }
                    removeAt(position)
                }
            }

            if (!walletAccepted) {
                updatedList.run {
                    val position = indexOfFirst { it.wallet != null || it.billingType == BillingMethodTypes.WALLET_TYPE.type }
                    if (position != -1) {
                        removeAt(position)
                    }
                }
            }

            if (!googlePayAccepted) {
                updatedList.run {
                    val position = indexOfFirst { it.billingType == BillingMethodTypes.GOOGLE_PAY.type }
                    if (position != -1) {
                        removeAt(position)
                    }
                }
            }

            // Each of the two passes looks only at the first entry with a creditCard and removes
            // it when its cardBrand is not in creditCardTypesAccepted. A later card is examined
            // only after the one before it was removed.
            repeat(2) {
                updatedList.run {
                    val position = indexOfFirst { it.creditCard != null }
                    if (position != -1) {
                        if (!creditCardTypesAccepted.contains(updatedList[position].creditCard?.cardBrand)) {
                            removeAt(position)
                        }
                    }
                }
            }
        }

        return updatedList
    }

    /**
     * Builds the add-card entry placed after the spacer. All four generated entries share
     * sortOrder 99.
     */
    private fun createCreditMethod(res: Resources): BillingMethod {
        return BillingMethod().apply {
            billingType = BillingMethodTypes.CREDIT_TYPE.type
            description = res.getString(R.string.pay_billing_add_credit_card_button)
            sortOrder = 99
        }
    }

    /**
     * Built only when no PayPal account is saved, and later removed if the response rejects
     * PayPal.
     */
    private fun createPayPalMethod(res: Resources): BillingMethod {
        return BillingMethod().apply {
            billingType = BillingMethodTypes.PP_TYPE.type
            description = res.getString(R.string.pay_billing_add_paypal_button)
            sortOrder = 99
        }
    }

    /**
     * Its WALLET_TYPE lets the walletAccepted filter remove it as well as a saved wallet.
     */
    private fun createWalletMethod(res: Resources): BillingMethod {
        return BillingMethod().apply {
            billingType = BillingMethodTypes.WALLET_TYPE.type
            description = res.getString(R.string.pay_billing_add_wallet_button)
            sortOrder = 99
        }
    }

    /**
     * Tagged SPACE_TYPE so the trailing-spacer check in buildBillingMethods can find it and remove
     * it.
     */
    private fun createSpacer(res: Resources): Spacer {
        return Spacer().apply {
            billingType = BillingMethodTypes.SPACE_TYPE.type
            description = res.getString(R.string.pay_space)
            sortOrder = 99
        }
    }

    /**
     * Outcomes of selectBillingMethod; NOT_SUPPORTED covers every billing type that the when does
     * not match.
     */
    enum class SelectedBillingState {
        GO_TO_ADD_PRIMARY,
        GO_TO_EXISTING_CARD,
        GO_TO_DELETE,
        GO_TO_ADD_SECONDARY,
        GO_TO_ADD_PAY_PAL,
        GO_TO_ADD_WALLET,
        GO_TO_EDIT_WALLET,
        GO_TO_EDIT_GOOGLE_PAY,
        POP_BACK,
        NOT_SUPPORTED
    }
}
