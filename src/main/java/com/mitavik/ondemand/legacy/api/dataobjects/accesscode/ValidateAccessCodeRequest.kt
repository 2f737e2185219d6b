/*
 * JSON body for access-code validation; accessCode serializes as "access_code" and zone under its
 * own name.
 */
package com.mitavik.ondemand.legacy.api.dataobjects.accesscode

import com.google.gson.annotations.SerializedName

class ValidateAccessCodeRequest(

    @SerializedName("access_code")
    var accessCode: String?,

    var zone: String?,
)
