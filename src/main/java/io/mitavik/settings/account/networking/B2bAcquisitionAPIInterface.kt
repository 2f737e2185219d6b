package io.mitavik.settings.account.networking

import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2

import io.mitavik.settings.account.networking.models.BusinessAccountResponse
import io.mitavik.settings.account.networking.models.SlimProfile

/**
 * Defines methods to interact with B2b Acquisition API
 */
interface B2bAcquisitionAPIInterface {
    /**
     * Read-only profile fetch, returning the slim profile model.
     */
    @f_2("account/profile")
    suspend fun getProfile(): SlimProfile

    @f_2("account/isbusiness")
    suspend fun isBusiness(): BusinessAccountResponse

    /**
     * Returns no body; callers only learn success or failure.
     */
    @o_2("membershipType/updateToBusinessAccount")
    suspend fun upgradeToBusinessAccount()
}
