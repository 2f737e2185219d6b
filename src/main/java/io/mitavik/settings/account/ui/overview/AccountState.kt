package io.mitavik.settings.account.ui.overview

/**
 * An account is either a Google sign-in account, whose email is always present, or a Mitavik
 * account, where every field may be absent.
 */
sealed class AccountState {
    data class GoogleOAuthAccount(val email: String, val phoneNumber: String?) : AccountState() {
        override fun toString() = "GoogleOAuth(email=$email, phoneNumber=$phoneNumber)"
    }

    data class MitavikAccount(
        val email: String? = null,
        val phoneNumber: String? = null,
        val isEmailVerified: Boolean = true
    ) : AccountState() {
        override fun toString(): String {
            return "MitavikAccount(email=$email, phoneNumber=$phoneNumber, isEmailVerified=$isEmailVerified)"
        }
    }
}
