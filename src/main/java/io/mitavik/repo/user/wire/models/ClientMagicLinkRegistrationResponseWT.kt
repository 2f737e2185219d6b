/*
 * Registration response whose snake_case JSON keys are bound to camelCase properties through
 * Gson's SerializedName annotations.
 */
package io.mitavik.repo.user.wire.models

import com.google.gson.annotations.SerializedName

/**
 * Open rather than a data class, so it can be subclassed; only success is non-nullable.
 */
open class ClientMagicLinkRegistrationResponseWT(

    @SerializedName("success")
    val success: Boolean,

    @SerializedName("client_id")
    val clientId: Int?,

    @SerializedName("device_token")
    val deviceToken: String?,

    @SerializedName("error_message")
    val errorMessage: String?,

    @SerializedName("errors")
    val errors: List<String>?
)
