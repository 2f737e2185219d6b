package io.mitavik.settings.account.networking.models

import com.google.gson.annotations.SerializedName as SerializedName2

/**
 * Fields serialize under the capitalized names "Token" and "NewPassword", not their Kotlin names.
 */
data class CreatePasswordRequest(
    @field:SerializedName2("Token")
    val token: String,
    @field:SerializedName2("NewPassword")
    val newPassword: String
)
