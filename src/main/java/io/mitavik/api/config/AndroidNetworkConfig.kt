/*
 * Persists the signed-in user's tokens in the SharedPreferences that subclasses provide, so they
 * survive restarts. Each token property reads and writes its own keys on every access, with
 * nothing cached. Every write is committed synchronously before the setter returns.
 */
package io.mitavik.api.config

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * [NetworkConfig] whose tokens are kept in the app's private [prefs], so a signed-in user stays
 * signed in across launches.
 */
abstract class AndroidNetworkConfig : NetworkConfig() {
    abstract val prefs: SharedPreferences

    override val guestPassURL: String
        get() = "https://guestpass.lotpay.example/"

    override val guestPassApiKey: String
        get() = apiKey

    override var accessToken: AccessToken?
        get() {
            // No stored token string means no access token, whatever the other two keys hold. A
            // missing expiration reads as 0, which isExpired treats as already past.
            val token = prefs.getString(KEY_ACCESS_TOKEN, null) ?: return null
            return AccessToken(
                token = token,
                expiration = prefs.getLong(KEY_ACCESS_TOKEN_EXPIRATION, 0L),
                isMitavikAccount = prefs.getBoolean(KEY_IS_MITAVIK_ACCOUNT, false),
            )
        }
        set(value) = prefs.edit(commit = true) {
            // Null removes all three keys together, so a later read cannot rebuild a token from
            // leftovers.
            if (value == null) {
                remove(KEY_ACCESS_TOKEN)
                remove(KEY_ACCESS_TOKEN_EXPIRATION)
                remove(KEY_IS_MITAVIK_ACCOUNT)
            } else {
                putString(KEY_ACCESS_TOKEN, value.token)
                putLong(KEY_ACCESS_TOKEN_EXPIRATION, value.expiration)
                putBoolean(KEY_IS_MITAVIK_ACCOUNT, value.isMitavikAccount)
            }
        }

    /**
     * An absent value reads as an empty string, never null, and writing null through putString
     * removes the key.
     */
    override var refreshToken: String?
        get() = prefs.getString(KEY_REFRESH_TOKEN, null) ?: ""
        set(value) = prefs.edit(commit = true) { putString(KEY_REFRESH_TOKEN, value) }

    override var pmAuthToken: String
        get() = prefs.getString(KEY_PM_AUTH_TOKEN, null) ?: ""
        set(value) = prefs.edit(commit = true) { putString(KEY_PM_AUTH_TOKEN, value) }

    companion object {
        private const val KEY_ACCESS_TOKEN = "ACCESS_TOKEN"
        private const val KEY_ACCESS_TOKEN_EXPIRATION = "ACCESS_TOKEN_EXPIRATION"
        private const val KEY_IS_MITAVIK_ACCOUNT = "ACCESS_TOKEN_IS_MITAVIK_ACCOUNT"
        private const val KEY_REFRESH_TOKEN = "REFRESH_TOKEN"
        private const val KEY_PM_AUTH_TOKEN = "PM_AUTH_TOKEN"
    }
}
