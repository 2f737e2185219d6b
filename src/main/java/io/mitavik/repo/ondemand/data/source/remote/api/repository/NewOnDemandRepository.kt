/*
 * Wraps three remote APIs for on-demand parking zones: zone details, space validation, amenities,
 * options, pricing, promotions, signage lookup and starting a session. Most methods check
 * connectivity first and throw NoNetworkException before any request, but getSpaceValidation and
 * startParkingSession do not. An isAuthenticated flag picks between paired endpoint variants. Raw
 * responses are turned into app models by generate* extension functions, and starting a session
 * chains a create call with a detail fetch.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.repository

import app.zone.DetailedZone
import app.zone.SignageZone
import app.zone.SpaceValidationResponse
import app.zone.ZoneAdditions
import app.zone.ZoneOptions2
import app.zone.ZoneParkingSession
import com.google.gson.Gson
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.NoNetworkException
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.mapException
import io.mitavik.repo.ondemand.data.source.remote.api.AmenitiesApi
import io.mitavik.repo.ondemand.data.source.remote.api.OnDemandApi
import io.mitavik.repo.ondemand.data.source.remote.api.OnDemandSessionsApi
import io.mitavik.repo.ondemand.data.source.remote.api.models.request.CreateOnDemandParkingRequestWT
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.utils.extensions.joinWithComma
import io.mitavik.utils.extensions.nullIfBlank
import pricing.BookingZoneDetails
import java.util.Currency
import kotlin.coroutines.CoroutineContext

class NewOnDemandRepository(
    private val onDemandApi: OnDemandApi,
    private val amenitiesApi: AmenitiesApi,
    private val sessionsApi: OnDemandSessionsApi,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo {

    /**
     * Blank gpsPoints or locationName are sent as null. If the mapped response yields no zone, a
     * bare Exception is thrown.
     */
    suspend fun getDetailedZone(
        zoneId: String,
        vehicleId: Int = 0,
        gpsPoints: String? = null,
        locationName: String? = null,
        isAuthenticated: Boolean
    ): DetailedZone {
        if (!connectivityStatus.isOnline) throw NoNetworkException()
        return when (isAuthenticated) {
            true -> onDemandApi.getZoneByVehicle(zoneId, vehicleId, gpsPoints?.nullIfBlank(), locationName?.nullIfBlank())
                .generateFirstOnDemandZone()
                ?: throw Exception()
            // The unauthenticated lookup leaves the vehicle id at the API's default.
            false -> onDemandApi.getZoneUnauthenticated(
                zoneId,
                spaceNumber = gpsPoints?.nullIfBlank(),
                accessCode = locationName?.nullIfBlank()
            )
                .generateFirstOnDemandZone()
                ?: throw Exception()
        }
    }

    /**
     * The response body is ignored, so success just means the call returned without throwing. With
     * no connectivity check, any failure, network ones included, becomes a failed response
     * carrying the mapped code and message.
     */
    suspend fun getSpaceValidation(zoneId: String, spaceNumber: String): SpaceValidationResponse {
        return try {
            onDemandApi.getSpaceValidation(zoneId, spaceNumber)
            SpaceValidationResponse(success = true)
        } catch (e: Exception) {
            e.mapException().let {
                SpaceValidationResponse(success = false, errorCode = it.code, errorMessage = it.message)
            }
        }
    }

    suspend fun getZoneAdditions(
        zoneId: String,
        locationNameSuffix: String
    ): ZoneAdditions {
        if (!connectivityStatus.isOnline) throw NoNetworkException()
        // The lookup key joins zoneId and suffix with no separator, so "123" and "-A" become
        // "123-A".
        return amenitiesApi.getAmenitiesAndRestrictions("$zoneId$locationNameSuffix")
            .generateZoneAdditions()
    }

    suspend fun getZoneOptions(zoneId: String): ZoneOptions2 {
        if (!connectivityStatus.isOnline) throw NoNetworkException()
        return onDemandApi.getZoneOptions(zoneId).generateZoneOptions()
    }

    suspend fun getZonePrice(
        zoneId: String,
        vehicleId: Int = 0,
        durationInMins: Long,
        vehicleTypeId: Int? = null,
        quantity: Int,
        amenities: Set<String>?,
        gpsPoints: String? = null,
        locationName: String? = null,
        isAuthenticated: Boolean
    ): BookingZoneDetails {
        if (!connectivityStatus.isOnline) throw NoNetworkException()

        // Only the unauthenticated result passes through generateStandardPriceResponseWT. Both
        // branches must then expose currency, price, policyLineItems and parkingStopTimeLocal.
        // Unlike getDetailedZone, blank gpsPoints and locationName are passed as they are. A null
        // amenities set stays null, while a non-null one is joined into a single comma-separated
        // string.
        val details = when (isAuthenticated) {
            true -> onDemandApi.getZonePrice(
                zoneId,
                vehicleId,
                durationInMins,
                vehicleTypeId,
                quantity,
                amenities?.joinWithComma(),
                gpsPoints,
                locationName
            )
            false -> onDemandApi.getZonePriceUnauthenticated(
                zoneId,
                vehicleId,
                durationInMins,
                vehicleTypeId,
                quantity,
                amenities?.joinWithComma(),
                gpsPoints,
                locationName
            ).generateStandardPriceResponseWT()
        }

        // A missing currency falls back to USD. Currency.getInstance throws
        // IllegalArgumentException for a code it does not recognise.
        val currency = details.currency ?: "USD"
        return details.price.generatePricingInfo(
            Currency.getInstance(currency),
            details.policyLineItems,
            details.parkingStopTimeLocal
        )
    }

    suspend fun getZonePromotions(zoneId: String): Set<String> {
        if (!connectivityStatus.isOnline) throw NoNetworkException()
        // Any discount with a null promoCode throws NullPointerException. Duplicate codes collapse
        // into one entry in the set.
        return onDemandApi.getZonePromotions(zoneId).discounts.map { it.promoCode!! }
            .toSet()
    }

    suspend fun getZonesBySignageCode(signageCode: String, isAuthenticated: Boolean): List<SignageZone> {
        if (!connectivityStatus.isOnline) throw NoNetworkException()
        return when (isAuthenticated) {
            true -> onDemandApi.getZonesBySignageCode(signageCode).generateSignageZones()
            false -> onDemandApi.getZonesBySignageCodeUnauthenticated(signageCode).generateSignageZones()
        }
    }

    suspend fun startParkingSession(
        zoneId: String,
        licensePlate: String? = null,
        locationName: String? = null,
        vehicleId: Int,
        accountId: Int,
        durationInMins: Long,
        paymentMethodId: Int? = null,
        paymentInfo: DigitalPayPaymentInfo? = null,
        ticketCount: Int,
        latitude: Double?,
        longitude: Double?
    ): ZoneParkingSession {
        // Blank plate and location become null. Coordinates are sent as strings, and a null
        // coordinate stays null. The argument order follows the request constructor, so longitude
        // comes before latitude.
        val request = CreateOnDemandParkingRequestWT(
            zoneId,
            if (licensePlate.isNullOrBlank()) null else licensePlate,
            if (locationName.isNullOrBlank()) null else locationName,
            vehicleId,
            accountId,
            paymentInfo,
            durationInMins,
            paymentMethodId,
            null,
            ticketCount,
            longitude?.toString(),
            latitude?.toString()
        )
        // The create call returns only an action id, so session details need a second request. The
        // toInt conversion truncates the id if it exceeds the Int range.
        val sessionCreationResult = sessionsApi.createActiveSession(request)
        val parkingSession = onDemandApi.getActiveSessionDetail(sessionCreationResult.parkingActionId.toInt())
        // Only the first action is used. An empty actions list throws IndexOutOfBoundsException
        // after the session has already been created.
        val actionInfo = parkingSession.actions[0]
        return ZoneParkingSession(
            created = sessionCreationResult,
            session = actionInfo,
            durationInMins = durationInMins
        )
    }
}
