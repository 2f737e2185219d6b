/*
 * Gson-mapped response carrying the device token from its device_token JSON field.
 */
package io.mitavik.repo.user.shared.models

import com.google.gson.annotations.SerializedName

data class MagicLinkLoginResponse(
    @SerializedName("device_token")
    val deviceToken: String
)
