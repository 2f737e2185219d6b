/*
 * Holds the grant type, client credentials and scope for an auth request; each field is nullable.
 */
package com.mitavik.vehicles.api.bmw

data class BMWAuthRequest(
    var grantType: String? = null,
    var clientId: String? = null,
    var clientSecret: String? = null,
    var scope: String? = null
)
