/*
 * Wraps the OnDemandInterface calls for zone lookup, pricing, session creation and extension, QR
 * codes and space validation in the Repo helpers. One-shot calls go through
 * safelyRequestNetworkResult and return an APIResult. Calls meant to be observed go through
 * safelyFlowNetwork and return a Flow of LoadingResult. Price and zone-by-vehicle requests send
 * string maps built by the private helpers from a NewParkingActiveRequest or ActionInfo, and each
 * helper adds an optional key only when its value is non-empty. Time block ids come from
 * hasTimeBlockId and extension discounts come from selectedDiscounts, both reading the zone's
 * parkInfo.
 */
package com.mitavik.ondemand.legacy.api

import android.text.TextUtils

import com.google.gson.Gson
import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.QRCode

import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import io.mitavik.api.shared.models.zone.TimeBlock
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyFlowNetwork
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.api.utils.PreDefinedDurationOptionsSelection
import io.mitavik.utils.loading.LoadingResult

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.Flow

import okhttp3.ResponseBody

/**
 * connectivityStatus, gson and dispatcher are overrides that Repo requires; every endpoint call in
 * this class goes through onDemandInterface.
 */
class OnDemandRepository(
    private val onDemandInterface: OnDemandInterface,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext,
) : Repo {
    suspend fun getZoneBySignageCode(signageCode: String): APIResult<ZoneResponse> =
        safelyRequestNetworkResult {
            onDemandInterface.getZoneBySignageCode(signageCode)
        }

    suspend fun getZoneBySignageCodeUnauthenticated(signageCode: String): APIResult<ZoneResponse> =
        safelyRequestNetworkResult {
            onDemandInterface.getZoneBySignageCodeUnauthenticated(signageCode)
        }

    suspend fun getZoneByVehicle(activeRequest: NewParkingActiveRequest): APIResult<ZoneResponse> =
        safelyRequestNetworkResult {
            // A null internalZoneCode makes the !! throw before any request is built; the same
            // code is also sent in the body by requestZoneByVehicleBody.
            onDemandInterface.getZoneByVehicle(activeRequest.internalZoneCode!!, requestZoneByVehicleBody(activeRequest))
        }

    suspend fun getZoneByVehicleUnauthenticated(activeRequest: NewParkingActiveRequest): APIResult<ZoneResponse> =
        safelyRequestNetworkResult {
            onDemandInterface.getZoneByVehicleUnauthenticated(activeRequest.internalZoneCode!!, requestZoneByVehicleBody(activeRequest))
        }

    suspend fun getZonePrice(
        activeRequest: NewParkingActiveRequest,
        zone: Zone,
        discounts: String,
    ): Flow<LoadingResult<ParkingZonePriceResponse?>> =
        safelyFlowNetwork {
            // A zone without an internal code ends the block early with null, which the nullable
            // result type allows, so no price request is sent.
            val internalCode = zone.internalZoneCode ?: return@safelyFlowNetwork null
            onDemandInterface.getZonePrice(internalCode, requestPriceBody(activeRequest, zone, discounts))
        }

    suspend fun getZoneUnauthPrice(
        activeRequest: NewParkingActiveRequest,
        zone: Zone,
        discounts: String,
    ): APIResult<ParkingZonePriceUnauthenticatedResponse> =
        safelyRequestNetworkResult {
            // Unlike getZonePrice, a missing internal code here throws through !! instead of
            // producing a null result.
            onDemandInterface.getUnauthZonePrice(
                zone.internalZoneCode!!,
                requestPriceBody(activeRequest, zone, discounts),
            )
        }

    suspend fun getActiveSessionDetail(parkingActionId: Int): Flow<LoadingResult<ParkingSessionResponse>> =
        safelyFlowNetwork {
            onDemandInterface.getActiveSessionDetail(parkingActionId)
        }

    suspend fun getActiveSessionDetailFlow(parkingActionId: Int): Flow<LoadingResult<List<ActionInfo>>> =
        safelyFlowNetwork {
            // Calls the same endpoint as getActiveSessionDetail but keeps only the response's
            // actions list.
            onDemandInterface.getActiveSessionDetail(parkingActionId).actions
        }

    suspend fun generateQRCode(): APIResult<QRCode> =
        safelyRequestNetworkResult {
            onDemandInterface.getQRCode()
        }

    suspend fun getPriceForExtension(
        parkingSession: ActionInfo,
        durationInMinutes: Int,
    ): Flow<LoadingResult<PriceDetail>> =
        safelyFlowNetwork {
            // The session's zone, that zone's internal code and the returned price must all be
            // non-null, or a !! throws.
            onDemandInterface.getPriceForExtension(
                parkingSession.zone!!.internalZoneCode!!,
                requestPriceExtension(parkingSession, durationInMinutes),
            ).price!!
        }

    suspend fun createParkingSession(
        request: NewParkingActiveRequest,
    ): Flow<LoadingResult<CreateSessionResponse>> =
        safelyFlowNetwork {
            onDemandInterface.createActiveSession(
                request,
            )
        }

    suspend fun extendParkingSession(
        parkingSessionId: Int,
        request: NewParkingActiveRequest,
    ): Flow<LoadingResult<CreateSessionResponse>> =
        safelyFlowNetwork {
            onDemandInterface.extendActiveSession(
                parkingSessionId,
                request,
            )
        }

    suspend fun getZoneOptions(internalZoneCode: String): APIResult<ZoneOptions> =
        safelyRequestNetworkResult {
            onDemandInterface.getZoneOptions(internalZoneCode)
        }

    suspend fun validateSpace(
        internalZoneCode: String,
        spaceNumber: String,
    ): APIResult<ResponseBody> =
        safelyRequestNetworkResult {
            onDemandInterface.getSpaceValidation(internalZoneCode, spaceNumber)
        }

    private fun requestPriceBody(
        request: NewParkingActiveRequest,
        zone: Zone,
        promoCode: String,
    ) = HashMap<String, String>().apply {
        put("vehicleId", "${request.vehicleId}")
        put("TimeBlockUnit", "Minutes")
        put("TimeBlockQuantity", "${request.getDurationInMinutes()}")
        // The discounts string is sent exactly as the caller passed it, even when it is empty.
        put("SelectedDiscounts", promoCode)
        // hasTimeBlockId is evaluated twice with the same arguments. The key is added only when
        // the zone has at least one time block. For example, with blocks of 30 and 60 minutes, a
        // 60-minute request sends the second block's id, while a 45-minute request falls back to
        // the first block's id.
        if (!TextUtils.isEmpty(hasTimeBlockId(zone, request.getDurationInMinutes()))) {
            put("timeBlockId", hasTimeBlockId(zone, request.getDurationInMinutes()))
        }
        if (!TextUtils.isEmpty(request.spaceNumber)) {
            put("spaceNumber", request.spaceNumber.toString())
        }
        put("SelectedBillingMethodId", "${request.selectedBillingMethodId}")
        // The access code is added only when it is non-empty, using the key shared with
        // requestZoneByVehicleBody.
        if (!TextUtils.isEmpty(request.accessCode)) put(ACCESS_CODE, request.accessCode.toString())
    }

    private fun requestPriceExtension(info: ActionInfo, durationInMinutes: Int) = HashMap<String, String>().apply {
        // billingMethodId is read through a nullable priceDetail, so a missing detail is sent as
        // the text null.
        put("selectedBillingMethodId", "${info.priceDetail?.billingMethodId}")
        put("parkingActionId", "${info.id}")
        put("TimeBlockUnit", "Minutes")
        put("TimeBlockQuantity", "$durationInMinutes")
        // Both SelectedDiscounts and timeBlockId depend on the session having a zone; without one,
        // neither key is sent.
        info.zone?.let { zone ->
            put("SelectedDiscounts", selectedDiscounts(zone))
            if (!TextUtils.isEmpty(hasTimeBlockId(zone, durationInMinutes))) {
                put("timeBlockId", hasTimeBlockId(zone, durationInMinutes))
            }
        }

        if (!TextUtils.isEmpty(info.spaceNumber)) {
            put("spaceNumber", "${info.spaceNumber}")
        }
    }

    private fun requestZoneByVehicleBody(request: NewParkingActiveRequest) = HashMap<String, String>().apply {
        put("vehicleId", "${request.vehicleId}")
        // Repeats the internal zone code that the callers also pass as the path argument.
        put("internalZoneCode", "${request.internalZoneCode}")
        if (!TextUtils.isEmpty(request.spaceNumber)) put("spaceNumber", request.spaceNumber.toString())
        if (!TextUtils.isEmpty(request.accessCode)) put(ACCESS_CODE, request.accessCode.toString())
    }

    /**
     * Joins every promotion code of the zone with commas, so codes A then B give "A,B". With no
     * parkInfo, no promotion list or an empty list, the result is the "{NONE}" marker.
     */
    fun selectedDiscounts(zone: Zone): String {
        val parkingZonePromos = zone.parkInfo?.promotion
        var selectedDiscounts = ""
        parkingZonePromos?.let { parkingPromos ->
            for (index in 0 until parkingPromos.size) {
                if (selectedDiscounts.equals("", ignoreCase = true)) {
                    // The first code starts the list and later codes are appended after a comma.
                    selectedDiscounts = parkingPromos[index].promoCode.toString()
                } else {
                    selectedDiscounts += "," + parkingPromos[index].promoCode
                }
            }
        }
        // The empty result is replaced by the marker so the request never carries an empty
        // discount value.
        if (selectedDiscounts == "") {
            selectedDiscounts = "{NONE}"
        }
        return selectedDiscounts
    }

    companion object {
        const val ACCESS_CODE = "accessCode"

        // Falls back to the first time block when none matches the duration.
        fun hasTimeBlockId(zone: Zone, durationInMinutes: Int): String {
            // The result of hasTimeBlockId is either a block id or an empty string, and callers
            // treat the empty string as "omit timeBlockId".
            val parkingZoneTimeBlocks: ArrayList<TimeBlock>? = zone.parkInfo?.timeBlocks
            return if (parkingZoneTimeBlocks != null) {
                // An empty list returns an empty string rather than indexing element 0, which
                // would throw.
                if (parkingZoneTimeBlocks.isEmpty()) {
                    ""
                } else {
                    for (curTimeBlock in parkingZoneTimeBlocks) {
                        // Each block's predefined length from computePreDefinedMinutes is compared
                        // with the requested minutes, and the first exact match wins.
                        val millis = PreDefinedDurationOptionsSelection.computePreDefinedMinutes(curTimeBlock)
                        if (millis == durationInMinutes) {
                            return "${curTimeBlock.timeblockId}"
                        }
                    }
                    "${parkingZoneTimeBlocks[0].timeblockId}"
                }
            } else {
                ""
            }
        }
    }
}
