/*
 * Pairs a signup URL with a provider name, both non-null strings.
 */
package com.mitavik.vehicles.api.bmw

data class BMWSignupResponse(
    var signupUrl: String = "",

    var provider: String = ""
)
