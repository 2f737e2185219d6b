package io.mitavik.authflow.utils

import app.auth3.ContactValidator
import io.mitavik.authflow.common.OAuthTokenType

/**
 * Names of the sign-in methods and flows as the analytics events report them.
 */
object AuthUtils {

    enum class LoginMethod(val value: String) {
        GOOGLE_METHOD("google"),
        EMAIL_METHOD("email"),
        MOBILE_METHOD("mobile"),
        MAGIC_LINK_METHOD("magic_link");

        fun analyticsName(): String = value
    }

    enum class LoginFlow {
        LOGIN,
        SIGNUP;

        override fun toString(): String = name.lowercase()
    }

    /**
     * Google tokens are the Google method; other logins are by phone when the identifier is a phone
     * number, else by email.
     */
    fun logInMethod(type: OAuthTokenType, token: String?): String = when {
        type == OAuthTokenType.GOOGLE -> LoginMethod.GOOGLE_METHOD.value
        ContactValidator.isValidPhone(token) -> LoginMethod.MOBILE_METHOD.value
        else -> LoginMethod.EMAIL_METHOD.value
    }

    /** The sign-up method named in sign-up analytics, by the same rule. */
    fun analyticsMethod(type: OAuthTokenType, email: String?): String = logInMethod(type, email)
}
