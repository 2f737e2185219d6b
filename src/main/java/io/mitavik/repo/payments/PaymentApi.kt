/*
 * Declares the payment endpoints as a Retrofit interface: Retrofit generates the implementation,
 * and each suspend method sends one HTTP request relative to the client's base URL and returns the
 * decoded body. The methods list, reorder, add, update and delete cards, wallet, PayPal and
 * digital payments, and also fetch zone payment options and PayPal approval. Methods that return
 * ResponseBody hand back the raw body without decoding it.
 */
package io.mitavik.repo.payments

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.repo.payments.models.OrderedBillingMethodsResponse
import io.mitavik.repo.payments.models.PaymentMethodsOrderRequest
import io.mitavik.repo.payments.models.UpdateCreditCardRequest
import io.mitavik.repo.payments.models.billing.BillingMethodInfo
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.repo.payments.models.paypal.PayPalRequest
import io.mitavik.repo.payments.models.paypal.PayPalResponse
import io.mitavik.repo.payments.models.wallet.UpdateWalletRequest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * API interface methods defined for retrofit network requests.
 */
interface PaymentApi {

    /**
     * The ReturnOrderedList=true query is fixed in the path, so every call requests the ordered
     * list.
     */
    @GET("account/paymentmethods?ReturnOrderedList=true")
    suspend fun getOrderedPaymentMethods(): OrderedBillingMethodsResponse

    @POST("account/paymentMethod/digitalpay")
    suspend fun addDigitalPayment(@Body digitalPayment: DigitalPayPaymentInfo): BillingMethodInfo

    /**
     * capeLotId is sent as the CapeLotId query parameter.
     */
    @GET("paymentoptions/zone?")
    suspend fun getPaymentOptionsForZone(@Query("CapeLotId") capeLotId: String): PaymentOptionsResponse

    @POST("account/paymentmethods/order")
    suspend fun reorderPaymentMethods(
        @Body paymentMethodsOrderRequest: PaymentMethodsOrderRequest
    ): OrderedBillingMethodsResponse

    /**
     * cardStatusString fills the {cardStatus} segment, so the status text picks which endpoint
     * receives the card body.
     */
    @POST("account/paymentmethod/card/{cardStatus}")
    suspend fun updateCreditCard(
        @Path("cardStatus") cardStatusString: String,
        @Body cardInfo: UpdateCreditCardRequest
    ): ResponseBody

    @DELETE("account/paymentmethod/card/{cardStatusString}")
    suspend fun deleteCreditCard(
        @Path("cardStatusString") cardStatusString: String
    ): ResponseBody

    @GET("registration/paymentoptions/paypal-approval")
    suspend fun getPayPalApproval(): PayPalResponse

    /**
     * No identifier is sent; the path alone selects the wallet to remove.
     */
    @DELETE("account/paymentmethod/wallet")
    suspend fun deleteWallet(): ResponseBody

    @DELETE("account/paymentmethod/paypal")
    suspend fun deletePayPal(): ResponseBody

    @POST("account/paymentmethod/wallet")
    suspend fun updateWallet(@Body israelParkCard: UpdateWalletRequest): ResponseBody

    @POST("account/paymentmethod/paypal")
    suspend fun updatePayPal(
        @Body payPalRequest: PayPalRequest
    ): ResponseBody
}
