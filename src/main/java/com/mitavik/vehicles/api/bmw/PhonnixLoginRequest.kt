/*
 * Holds four required strings, whose property names keep their mixed casing as written.
 */
package com.mitavik.vehicles.api.bmw

data class PhonnixLoginRequest(
    val ExternalState: String,
    val Provider: String,
    val currentpassword: String,
    val username: String,
)
