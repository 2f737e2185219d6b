package app.auth

/**
 * A sealed type that represents the result of an authentication operation.
 */
sealed class AuthResult {
    /**
     * Idle is the state before any attempt; Loading lasts while an attempt is running.
     */
    object Idle : AuthResult()

    object Loading : AuthResult()

    /**
     * Successful authentication with a password.
     * @param email the email address.
     * @param password the password.
     */
    data class SuccessfulPassword(val email: String, val password: String) : AuthResult()

    object SignedOut : AuthResult()

    /**
     * Successful authentication with an OAuth provider.
     * @param idToken the token received from the provider.
     * @param username the username.
     */
    data class SuccessfulOAuth(val idToken: String, val username: String) : AuthResult()

    /**
     * Failed carries no cause, so observers cannot tell why authentication failed.
     */
    object Failed : AuthResult()
}
