/*
 * Declares Retrofit suspend endpoints for the account: reading vehicles, ordered payment methods
 * and favorite zones, and posting a digital pay method that returns billing method info.
 */
package io.mitavik.repo.identity

import io.mitavik.repo.favorites.models.wire.FavoriteZonesWT
import io.mitavik.repo.payments.models.OrderedBillingMethodsResponse
import io.mitavik.repo.payments.models.billing.BillingMethodInfo
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.repo.vehicles.VehicleResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AccountService {
    @GET("account/vehicles")
    suspend fun getVehicles(): VehicleResponse

    /**
     * The ReturnOrderedList query is fixed in the path, so every call asks for the ordered list.
     */
    @GET("account/paymentmethods?ReturnOrderedList=true")
    suspend fun getOrderedPaymentMethods(): OrderedBillingMethodsResponse

    @GET("account/favoritezones")
    suspend fun getFavoriteZones(): FavoriteZonesWT

    @POST("account/paymentMethod/digitalpay")
    suspend fun addDigitalPayPaymentMethod(
        @Body paymentInfo: DigitalPayPaymentInfo
    ): BillingMethodInfo
}
