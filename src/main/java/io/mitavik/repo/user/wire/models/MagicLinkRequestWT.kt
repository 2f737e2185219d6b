/*
 * Magic-link request that names a source plus an optional mobile number or email, sent with
 * snake_case JSON keys.
 */
package io.mitavik.repo.user.wire.models

import com.google.gson.annotations.SerializedName

/**
 * Both the class and source are open, so subclasses can override source; both contact fields
 * default to null.
 */
open class MagicLinkRequestWT(

    @SerializedName("source")
    open val source : String,

    @SerializedName("mobile_number")
    val mobileNumber : String? = null,

    @SerializedName("email_address")
    val emailAddress : String? = null


): Any()
