/*
 * Pairs a token with a new password; Gson names them Token and NewPassword.
 */
package io.mitavik.settings.account.networking.models

import com.google.gson.annotations.SerializedName

data class CreatePasswordRequest(
    @field:SerializedName("Token")
    val token: String,
    @field:SerializedName("NewPassword")
    val newPassword: String
)
