package io.mitavik.repo.user.wire.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Subclasses may override source; mobileNumber and emailAddress both default to null.
 */
open class MagicLinkRequestWT(

    @c_2("source")
    open val source : String,

    @c_2("mobile_number")
    val mobileNumber : String? = null,

    @c_2("email_address")
    val emailAddress : String? = null


): Any()
