/*
 * A sealed set of authentication requests: email/password exchange, Google JWT exchange,
 * magic-link request by email, and account creation with credentials.
 */
package io.mitavik.authflow.common

sealed class AuthRequest {

    data class RequestCredentialExchange(val email: String, val password: String) : AuthRequest()
    data class RequestGoogleTokenExchange(val jwt: String) : AuthRequest()
    data class RequestCredentialWithMagicLink(val email: String) : AuthRequest()
    data class RequestCreateAccountWithCredential(val email: String, val password: String) : AuthRequest()
}
