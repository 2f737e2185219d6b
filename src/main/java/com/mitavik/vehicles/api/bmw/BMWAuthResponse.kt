/*
 * Gson fills this token response, matching snake_case JSON keys to properties through
 * SerializedName; Expose keeps each field when Gson excludes unannotated fields.
 */
package com.mitavik.vehicles.api.bmw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BMWAuthResponse {
    @SerializedName("token_type")
    @Expose
    var tokenType: String? = null

    @SerializedName("access_token")
    @Expose
    var accessToken: String? = null

    @SerializedName("expires_in")
    @Expose
    var expiresIn: Int? = null
}
