package io.mitavik.settings.account.networking

import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p

import io.mitavik.settings.account.networking.models.CreatePasswordRequest
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.settings.account.networking.models.UpdateProfile

/**
 * Defines methods to interact with the account settings API
 */
@Suppress("STRING_LITERAL")
interface UpdateAccountSettingAPIInterface {

    /**
     * Two overloads share one endpoint and differ only by body type. Both return the updated
     * SlimProfile.
     */
    @p("account/profile")
    suspend fun updateProfile(@a_2 profile: SlimProfile): SlimProfile

    @p("account/profile")
    suspend fun updateProfile(@a_2 profile: UpdateProfile): SlimProfile

    /**
     * The leading slash makes this path absolute, so it ignores any path segment in the client's
     * base URL, unlike the relative paths above.
     */
    @o_2("/parkmobileapi/message/changepassword")
    suspend fun createPassword(@a_2 body: CreatePasswordRequest)
}
