package io.mitavik.repo.user.shared.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * The device_token JSON field maps onto deviceToken.
 */
data class MagicLinkLoginResponse(
    @c_2("device_token")
    val deviceToken: String
)
