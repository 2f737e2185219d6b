/*
 * Prepares the vehicle list for display and wraps calls to VehicleRepo and BMWConnectedRepo for
 * the UI. Most repository calls sit inside a liveData block that emits one result, so each call
 * runs when its LiveData gains an active observer. buildVehicleList appends an entry with id 0,
 * which createVehicleSelection reads as the add-vehicle action. selectedVehicle and bmwVehicles
 * are public mutable fields for callers; this class never reads them.
 */
package com.mitavik.vehicles

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.ixrelix.VehicleHelper
import app.prefs.PreferencesStore
import com.mitavik.vehicles.api.bmw.BMWConnectedDisconnectRequest
import com.mitavik.vehicles.api.bmw.ExternalVehicleDetails
import com.mitavik.vehicles.api.bmw.repo.BMWConnectedRepo
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.vehicles.VehicleRepo
import io.mitavik.repo.vehicles.models.BMWVehicles
import io.mitavik.repo.vehicles.models.Spacer
import kotlinx.coroutines.launch

class VehiclesViewModel(
    private val preferences: PreferencesStore,
    private val vehicleRepo: VehicleRepo,
    private val bmwConnectedRepo: BMWConnectedRepo): ViewModel() {

    var selectedVehicle : Vehicle? = null
    var bmwVehicles: ArrayList<BMWVehicles> = ArrayList()

    /**
     * The cast means the caller's own list is changed in place, and it throws unless the list is
     * an ArrayList at run time.
     */
    fun buildVehicleList(vehicles: List<Vehicle>, resources: Resources) : ArrayList<Vehicle> {

        val vehicleList = vehicles as ArrayList<Vehicle>
        vehicleList.add(createSpacer())

        if(VehicleHelper.hasRoomForVehicle(vehicles)) vehicleList.add(createAddVehicleItem(resources))
        // A spacer only stays when an add entry follows it. For example, two vehicles with room
        // give [v1, v2, spacer, add]; without room they give [v1, v2].
        if(vehicleList.last() is Spacer) vehicleList.removeAt(vehicleList.lastIndex)

        return vehicleList
    }

    private fun createSpacer() : Spacer {
        val spacer = Spacer()
        spacer.description = "Spacer"
        return spacer
    }

    private fun createAddVehicleItem(resources: Resources) : Vehicle {
        val addVehicle = Vehicle().apply {
            // Id 0 marks this entry as the add action, the case createVehicleSelection routes to
            // GO_TO_ADD.
            vehicleId = 0
            description = resources.getString(R.string.add_vehicle)
        }
        return addVehicle
    }

    /**
     * Only payment type 0 looks at the vehicle. Any other value leads to adding a vehicle, and
     * NOT_SUPPORTED is never returned here.
     */
    fun createVehicleSelection(vehicle: Vehicle, paymentType: Int) =
        when (paymentType) {
            0 -> {
                // An existing vehicle goes back, a vehicle with id 0 leads to adding one.
                if (vehicle.vehicleId != 0) {
                    VehicleSelectionResult(selectionType = SelectedVehicleState.POP_BACK)
                } else {
                    VehicleSelectionResult(selectionType = SelectedVehicleState.GO_TO_ADD) }
            }

            else -> {
                VehicleSelectionResult(selectionType = SelectedVehicleState.GO_TO_ADD)
            }
        }

    fun observeVehicleSelection(vehicle: Vehicle, paymentMode: Int) = liveData {
        emit(createVehicleSelection(vehicle, paymentMode))
    }

    /**
     * Coarse state for a vehicle selection.
     */
    enum class SelectedVehicleState {
        GO_TO_ADD,
        POP_BACK,
        NOT_SUPPORTED
    }

    suspend fun getVehicles() : List<Vehicle> {
         return vehicleRepo.getVehicles()
    }

    fun updateVehicle(vehicle: Vehicle) = liveData {
        emit(vehicleRepo.updateVehicle(vehicle))
    }

    fun addVehicle(vehicle: Vehicle) = liveData{
        emit(vehicleRepo.addVehicle(vehicle))
    }

    fun deleteVehicle(vehicleId: Int) = liveData {
        emit(vehicleRepo.deleteVehicle(vehicleId))
    }

    fun fetchVehicles() = liveData {
        emit(vehicleRepo.fetchVehicles())
    }

    /**
     * Runs the fetch in viewModelScope and drops its result. The returned Job is cancelled when
     * the view model is cleared.
     */
    fun queryVehicles() = viewModelScope.launch {
        vehicleRepo.fetchVehicles()
    }

    /**
     * Reads the token straight from the repository, not through LiveData.
     */
    fun getBmwToken() : String = bmwConnectedRepo.token

    fun getSavedUserName() = preferences.getUserName()

    fun getSavedSessionToken() = preferences.getPassword()

    fun getBmwConnectedStatus() = liveData {
        emit(bmwConnectedRepo.getBMWConnectedStatus())
    }

    fun getBmwConnectedAuthUsingClientCredentials() = liveData {
        emit(bmwConnectedRepo.getBMWConnectedAuthUsingClientCredentials())
    }

    fun getBmwConnectedDetails(authCode: String, newCustomer: Boolean) = liveData {
        emit(bmwConnectedRepo.getBMWConnectedDetails(authCode, newCustomer))
    }

    fun loginBmwWithCredentials(externalVehicleDetails: ExternalVehicleDetails, username: String, password: String) = liveData {
        emit(bmwConnectedRepo.bmwLoginPhonnix(externalVehicleDetails, username, password))
    }

    fun getBmwConnectedSignupUrl() = liveData {
        emit(bmwConnectedRepo.getBMWConnectedSignupUrl())
    }

    fun disconnectBmwConnected(token: String, request: BMWConnectedDisconnectRequest) = liveData {
        emit(bmwConnectedRepo.disconnectBMWConnected(request))
    }
}
