/*
 * Keeps a local vehicle table in step with a remote vehicle service. Add, update and delete first
 * call the network through safelyRequestNetworkResult and write to the DAO only when the result
 * has no error. fetchVehicles rebuilds the whole local table from the server list, while the
 * getters and the stream read only the DAO. Every returned list puts default vehicles first, and
 * each suspend method runs on the injected dispatcher.
 */
package io.mitavik.repo.vehicles

import app.vehicle.VehicleDao
import vehicledb.replaceAll
import com.google.gson.Gson
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.vehicles.utils.toEntity
import io.mitavik.repo.vehicles.utils.toVehicle
import io.mitavik.repo.vehicles.utils.toVehicleEntityList
import io.mitavik.repo.vehicles.utils.toVehicleList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import kotlin.coroutines.CoroutineContext

class VehicleRepo(
    private val vehicleInterface: VehicleInterface,
    private val vehicleDao: VehicleDao,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo {

    suspend fun addVehicle(vehicle: Vehicle): APIResult<VehicleIdResponse> = withContext(dispatcher) {
        val result = safelyRequestNetworkResult {
            vehicleInterface.addVehicle(vehicle)
        }

        // If there is an error, return it and be done
        if (result.error != null) {
            return@withContext result
        }
        // If there are no errors, add the new vehicle with the returning id
        result.success?.let {
            // This mutates the caller's Vehicle, so the caller sees the server-assigned id
            // afterward. If toEntity returns null, the insert is skipped without any error.
            vehicle.vehicleId = it.id
            vehicle.toEntity()?.let { vehicleEntity ->
                vehicleDao.insert(vehicleEntity)
            }
        }
        return@withContext result
    }

    suspend fun deleteVehicle(vehicleId: Int): APIResult<ResponseBody> = withContext(dispatcher) {
        val result = safelyRequestNetworkResult {
            vehicleInterface.deleteVehicle(vehicleId = vehicleId)
        }

        // If there is an error, return it and be done
        if (result.error != null) {
            return@withContext result
        }
        // If there are no errors, delete the vehicle
        vehicleDao.deleteById(vehicleId)
        return@withContext result
    }

    suspend fun updateVehicle(vehicle: Vehicle): APIResult<ResponseBody> = withContext(dispatcher) {
        val result = safelyRequestNetworkResult {
            // The id sent to the server comes from the vehicle object itself, so it must already
            // be set. The later insert then adds the row or updates the existing one.
            vehicleInterface.updateVehicle(vehicleId = vehicle.vehicleId, vehicle = vehicle)
        }

        // If there is an error, return it and be done
        if (result.error != null) {
            return@withContext result
        }
        // If there are no errors, add or update the new vehicle
        vehicle.toEntity()?.let { vehicleEntity ->
            vehicleDao.insert(vehicleEntity)
        }
        return@withContext result
    }

    suspend fun fetchVehicles(): APIResult<List<Vehicle>> = withContext(dispatcher) {
        val result = safelyRequestNetworkResult {
            vehicleInterface.getVehicles()
        }

        result.success?.let {
            // sortedBy is stable and false sorts before true, so default vehicles come first. For
            // example, flags [A=false, B=true, C=false] give keys [true, false, true] and the
            // order B, A, C.
            val vehicleList = it.vehicles.sortedBy { vehicle -> !vehicle.isDefault }
            // The local table is replaced, not merged, so vehicles missing from the server list
            // are dropped locally.
            vehicleDao.replaceAll(vehicleList.toVehicleEntityList())
            return@withContext APIResult(success = vehicleList)
        }
        return@withContext APIResult(error = result.error)
    }

    suspend fun getVehicles(): List<Vehicle> = withContext(dispatcher) {
        vehicleDao.getAll().sortedBy { vehicleEntity -> !vehicleEntity.isDefault }.toVehicleList()
    }

    suspend fun getVehicle(vehicleId: Int): Vehicle? = withContext(dispatcher) {
        vehicleDao.getById(vehicleId)?.toVehicle()
    }

    suspend fun getDefaultVehicle(): Vehicle? = withContext(dispatcher) {
        vehicleDao.getDefault()?.toVehicle()
    }

    suspend fun getDefaultOrFirstVehicle(): Vehicle? = withContext(dispatcher) {
        // The first stored vehicle is used only when no default is stored.
        getDefaultVehicle() ?: vehicleDao.getFirst()?.toVehicle()
    }

    suspend fun logout() = withContext(dispatcher) {
        // Only the local cache is cleared; the server is not called.
        vehicleDao.deleteAll()
    }

    /**
     * The flow is cold, so each collector starts its own DAO stream, and every emission is sorted
     * again.
     */
    fun vehiclesStream(): Flow<List<Vehicle>> {
        return flow {
            vehicleDao.stream().collect { vehicles ->
                emit(
                    vehicles.toVehicleList().sortedBy { !it.isDefault }
                )
            }
        }
    }
}
