package io.mitavik.repo.user.wire.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only success is non-null; callers must null-check clientId, deviceToken and errors.
 */
open class ClientMagicLinkRegistrationResponseWT(

    @c_2("success")
    val success: Boolean,

    @c_2("client_id")
    val clientId: Int?,

    @c_2("device_token")
    val deviceToken: String?,

    @c_2("error_message")
    val errorMessage: String?,

    @c_2("errors")
    val errors: List<String>?
)
