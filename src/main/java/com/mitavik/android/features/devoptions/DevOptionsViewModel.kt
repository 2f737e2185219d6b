/*
 * Runs developer actions that add payment cards or vehicles through the payment and vehicle repos.
 * Each method returns a new LiveData made with the liveData coroutine builder, which runs its
 * block once it has an active observer and emits one APIResult. The card methods first read
 * billing methods. They refuse when multiple credit cards already exist, and otherwise pick
 * PRIMARY or SECONDARY status for the new card. The vehicle methods build a Vehicle with fixed
 * state and country and pass it to addVehicle. No state is kept between calls.
 */
package com.mitavik.android.features.devoptions

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.repo.vehicles.VehicleIdResponse
import io.mitavik.repo.vehicles.VehicleRepo
import io.mitavik.utils.loading.Error
import java.util.Random
import okhttp3.ResponseBody

class DevOptionsViewModel(
    private val paymentRepo: PaymentRepo,
    private val vehicleRepo: VehicleRepo,
    application: Application,
) : AndroidViewModel(application), LifecycleObserver {

    /**
     * Emits an error result without calling addCreditCard when billing already holds multiple
     * credit cards. Otherwise it adds a fixed card, SECONDARY if hasCardStatus is true and PRIMARY
     * if not, and emits the repo's result.
     */
    fun addVisa(): LiveData<APIResult<ResponseBody>> = liveData {
        paymentRepo.getPaymentMethods()
        val billingMethods = paymentRepo.getBillingMethods()
        val billingHasCard = BillingMethodQueries.hasCardStatus(billingMethods)
        val hasMultipleCards = BillingMethodQueries.hasMultipleCreditCards(billingMethods)

        if (hasMultipleCards) {
            emit(APIResult(null, Error("Error", "Already has two cards")))
            return@liveData
        }

        // Every card detail is a constant, so repeated calls submit the same card.
        val response = paymentRepo.addCreditCard(
            cardStatus = if (billingHasCard) "SECONDARY" else "PRIMARY",
            cardNumber = "4111111111111111",
            securityCode = "123",
            expiryMonth = 1,
            expiryYear = 2025,
            zipCode = "10001",
            countryCode = "US"
        )
        emit(response)
    }

    /**
     * Follows the same flow as addVisa but with a different fixed card number.
     */
    fun addMC(): LiveData<APIResult<ResponseBody>> = liveData {
        paymentRepo.getPaymentMethods()
        val billingMethods = paymentRepo.getBillingMethods()
        val billingHasCard = BillingMethodQueries.hasCardStatus(billingMethods)
        val hasMultipleCards = BillingMethodQueries.hasMultipleCreditCards(billingMethods)

        if (hasMultipleCards) {
            emit(APIResult(null, Error("Error", "Already has two cards")))
            return@liveData
        }

        val response = paymentRepo.addCreditCard(
            cardStatus = if (billingHasCard) "SECONDARY" else "PRIMARY",
            cardNumber = "5555555555554444",
            securityCode = "123",
            expiryMonth = 1,
            expiryYear = 2025,
            zipCode = "10001",
            countryCode = "US"
        )
        emit(response)
    }

    /**
     * Adds a vehicle with a random license and emits that license on success, or an error carrying
     * the repo's message.
     */
    fun addRandomVehicle(): LiveData<APIResult<String?>> = liveData {
        // nextInt(999) yields 0 to 998, so a draw of 42 gives license 42TESTY; repeats across
        // calls are possible.
        val randomItem = Random().nextInt(999)
        val license = "$randomItem" + "TESTY"
        val vehicle = Vehicle(0, license, "GA", "US", "", false, "")
        val response = vehicleRepo.addVehicle(vehicle)
        // Success is judged only by a non-null success field.
        val liveDataResponse = if (response.success != null) {
            APIResult<String?>(license, null)
        } else {
            APIResult<String?>(null, Error("Error", response.error!!.message))
        }
        emit(liveDataResponse)
    }

    /**
     * Adds a vehicle with the fixed license BLACKLIST1 and emits the repo result unchanged.
     */
    fun addBlacklistedVehicle(): LiveData<APIResult<VehicleIdResponse>> = liveData {
        val vehicle = Vehicle(0, "BLACKLIST1", "GA", "US", "", false, "")
        val response = vehicleRepo.addVehicle(vehicle)
        emit(response)
    }
}
