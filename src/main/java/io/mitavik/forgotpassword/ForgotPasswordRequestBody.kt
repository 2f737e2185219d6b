/*
 * Gson body holding an email address and a source, serialized under snake_case keys.
 */
package io.mitavik.forgotpassword

import com.google.gson.annotations.SerializedName

data class ForgotPasswordRequestBody(
    @SerializedName("email_address") val emailAddress: String,
    @SerializedName("source") val source: String
)
