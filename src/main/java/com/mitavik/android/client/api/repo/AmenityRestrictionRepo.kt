package com.mitavik.android.client.api.repo

import android.content.Context

import com.mitavik.android.client.api.dataobjects.AmentityRestrictionResponse
import com.mitavik.android.client.api.interfaces.AmenityRestrictionInterface

import io.mitavik.api.providers.DefaultNetworkModule

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A repository for fetching amenities and restrictions for a specific parking location.
 *
 * @param context The context used to build the network client.
 */
class AmenityRestrictionRepo(context: Context) {
    private var amenityRestrictionInterface: AmenityRestrictionInterface

    init {
        // Uses the token client, so these requests go out with whatever token handling
        // DefaultNetworkModule applies.
        val retrofit = DefaultNetworkModule.createTokenClient(context)
        amenityRestrictionInterface = retrofit.create(AmenityRestrictionInterface::class.java)
    }


    /**
     * Get amenities and restrictions for a specific parking location.
     *
     * @param supplierId The supplier ID of the parking location.
     * @param internalZoneCode The internal zone code of the parking location.
     * @param amenitiesRestrictionsCallback A callback interface for handling the result.
     */
    fun getAmenitiesAndRestrictions(
        supplierId: String,
        internalZoneCode: String,
        amenitiesRestrictionsCallback: AmenitiesRestrictionsCallback
    ) {
        // The lookup key is built from both values, so a change to getPkValue changes which record
        // every request asks for.
        val pkValue = getPkValue(supplierId, internalZoneCode)

        amenityRestrictionInterface.getAmenitiesAndRestrictions(pkValue)
            .enqueue(object : Callback<AmentityRestrictionResponse> {
                override fun onResponse(
                    call: Call<AmentityRestrictionResponse>,
                    response: Response<AmentityRestrictionResponse>
                ) {
                    if (response.isSuccessful) {
                        // A successful response with a null body calls neither onSuccess nor
                        // onError, so the caller gets no callback at all.
                        response.body()?.let { amentityRestrictionResponse ->
                            amenitiesRestrictionsCallback.onSuccess(amentityRestrictionResponse)
                        }
                    } else {
                        // Any non-2xx status reaches the caller only as this fixed message; the
                        // status code and error body are dropped.
                        amenitiesRestrictionsCallback.onError("An error Occurred.")
                    }
                }

                override fun onFailure(call: Call<AmentityRestrictionResponse>, t: Throwable) {
                    // Network and conversion failures give the same message as an HTTP error, so
                    // the caller cannot tell them apart.
                    amenitiesRestrictionsCallback.onError("An error Occurred.")
                }
            })
    }

    /**
     * Get the lookup key for amenities and restrictions based on supplier ID and internal zone code.
     *
     * @param supplierId The supplier ID of the parking location.
     * @param internalZoneCode The internal zone code of the parking location.
     * @return The supplier ID followed by the internal zone code.
     */
    fun getPkValue(supplierId: String, internalZoneCode: String): String {
        // Plain concatenation with no separator, so supplier "12" with zone "3" and supplier "1"
        // with zone "23" both give "123".
        return supplierId + internalZoneCode
    }

    /**
     * Callback interface for handling the result of fetching amenities and restrictions.
     */
    interface AmenitiesRestrictionsCallback {
        fun onSuccess(amenitiesAndRestrictionsResponse: AmentityRestrictionResponse)
        fun onError(message: String)
    }
}
