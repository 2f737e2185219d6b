package io.mitavik.forgotpassword

import com.google.gson.annotations.SerializedName as c_2

/**
 * Body of the forgot password request; the annotations give the wire names email_address and
 * source.
 */
data class ForgotPasswordRequestBody(
    @c_2("email_address") val emailAddress: String,
    @c_2("source") val source: String
)
