/*
 * Declares Retrofit endpoints for saving the account profile and creating a password;
 * updateProfile is overloaded so callers send either a SlimProfile or an UpdateProfile body to the
 * same PUT path and get a SlimProfile back.
 */
package io.mitavik.settings.account.networking

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

import io.mitavik.settings.account.networking.models.CreatePasswordRequest
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.settings.account.networking.models.UpdateProfile

/**
 * Defines methods to interact with the account settings API
 */
@Suppress("STRING_LITERAL")
interface UpdateAccountSettingAPIInterface {

    @PUT("account/profile")
    suspend fun updateProfile(@Body profile: SlimProfile): SlimProfile

    @PUT("account/profile")
    suspend fun updateProfile(@Body profile: UpdateProfile): SlimProfile

    /**
     * The leading slash makes Retrofit resolve this path against the host root rather than the
     * base URL's path.
     */
    @POST("/parkmobileapi/message/changepassword")
    suspend fun createPassword(@Body body: CreatePasswordRequest)
}
