/*
 * Maps app-side parking requests onto the wire types of ParkingSessionsApi and calls one endpoint
 * per method. Each body is built inside a safelyFlowNetwork block, so callers receive a Flow of
 * LoadingResult around CreateSessionResponse rather than the response itself. New and extended
 * sessions reuse SessionsActiveRequestWT.from. The reservation body is assembled field by field
 * here and adds the domain from the injected NetworkConfig. The methods do not read
 * connectivityStatus, gson or dispatcher directly; these fill the Repo members.
 */
package com.mitavik.ondemand.legacy.sessions

import com.google.gson.Gson
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.ondemand.legacy.api.ReservationActiveRequestWT
import com.mitavik.ondemand.legacy.api.ReservationPaymentWT
import com.mitavik.ondemand.legacy.api.SessionsActiveRequestWT
import com.mitavik.ondemand.legacy.confirmation.ParkingExtensionRequest
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyFlowNetwork
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

class ParkingSessionsRepository(
    private val parkingSessionsInterface: ParkingSessionsApi,
    private val networkConfig: NetworkConfig,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo {

    // POST v1/parking/active
    suspend fun createParkingSession(request: NewParkingActiveRequest): Flow<LoadingResult<CreateSessionResponse>> = safelyFlowNetwork {
        val requestWrapper = SessionsActiveRequestWT.from(request)
        parkingSessionsInterface.createSession(requestWrapper)
    }

    // POST v1/parking/user/reservation
    suspend fun createReservation(request: NewParkingActiveRequest): Flow<LoadingResult<CreateSessionResponse>> = safelyFlowNetwork {

        val requestWrapper =
            ReservationActiveRequestWT(
                orderId = request.orderId?.toIntOrNull() ?: 0,
                domain = networkConfig.sourceAppKey,
                payment = ReservationPaymentWT(
                    selectedBillingMethodId = request.selectedBillingMethodId,
                    digitalPaymentInfo = request.digitalPayPaymentInfo
                ),
                vehicles = Vehicle(
                    vehicleId = request.vehicleId,
                    vrn = request.vehicleVrn,
                    state = request.vehicleVrnState
                )

            )

        parkingSessionsInterface.createReservation(requestWrapper)
    }

    // PUT v1/parking/active/{parkingActionId}
    suspend fun extendParkingSession(request: ParkingExtensionRequest): Flow<LoadingResult<CreateSessionResponse>> = safelyFlowNetwork {
        val requestWrapper = SessionsActiveRequestWT.from(request)
        // The path id comes from the nested parkingSession, and the body is built from the whole
        // extension request.
        val parkingSessionId = request.parkingSession.id
        parkingSessionsInterface.updateSession(parkingSessionId, requestWrapper)
    }

}
