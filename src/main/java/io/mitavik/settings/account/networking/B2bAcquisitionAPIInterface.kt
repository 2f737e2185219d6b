/*
 * Declares Retrofit suspend endpoints for reading the account profile, checking business status
 * and upgrading to a business account.
 */
package io.mitavik.settings.account.networking

import retrofit2.http.GET
import retrofit2.http.POST

import io.mitavik.settings.account.networking.models.BusinessAccountResponse
import io.mitavik.settings.account.networking.models.SlimProfile

/**
 * Defines methods to interact with B2b Acquisition API
 */
interface B2bAcquisitionAPIInterface {
    @GET("account/profile")
    suspend fun getProfile(): SlimProfile

    @GET("account/isbusiness")
    suspend fun isBusiness(): BusinessAccountResponse

    /**
     * Declares no return value, so only success or failure of the POST matters to callers.
     */
    @POST("membershipType/updateToBusinessAccount")
    suspend fun upgradeToBusinessAccount()
}
