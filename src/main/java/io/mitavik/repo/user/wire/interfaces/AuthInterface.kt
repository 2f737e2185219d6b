package io.mitavik.repo.user.wire.interfaces

import attestation.Attest as FeatureGate
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.Headers as k_2
import retrofit2.http.POST as o_2
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.repo.user.wire.models.OAuthRequestResponseWT
import io.mitavik.repo.user.wire.models.UserInfoWT

interface AuthInterface {

    /**
     * The token calls all post form fields to the same endpoint and differ only in grant type and
     * client id.
     */
    @k_2("Content-Type: application/x-www-form-urlencoded")
    @o_2("connect/token")
    @e_2
    suspend fun refreshPMTokenFromRefreshToken(
        @c_2("grant_type") grantType: String = "refresh_token",
        @c_2("client_id") clientID: String,
        @c_2("refresh_token") refreshToken: String
    ): OAuthRequestResponseWT

    /**
     * Without a value, use_mobile_auth is "false" for usernames that contain '@' and "true"
     * otherwise, so a phone number or other non-email login asks for mobile auth.
     */
    @k_2("Content-Type: application/x-www-form-urlencoded")
    @FeatureGate(featureFlag = FeatureFlags.ATTEST_LOGIN)
    @o_2("connect/token")
    @e_2
    suspend fun getPMTokenFromCreds(
        @c_2("grant_type") grantType: String = "password",
        @c_2("client_id") clientID: String = "app_password_cred",
        @c_2("username") username: String,
        @c_2("password") password: String,
        @c_2("use_mobile_auth") useMobileAuth: String =
            if (username.contains('@')) "false" else "true"
    ): OAuthRequestResponseWT

    /**
     * This exchanges a Google token for a token under the google_pm client id.
     */
    @k_2("Content-Type: application/x-www-form-urlencoded")
    @o_2("connect/token")
    @e_2
    suspend fun getPMTokenFromGoogleToken(
        @c_2("grant_type") grantType: String = "google_token_exchange",
        @c_2("client_id") clientID: String = "google_pm",
        @c_2("token") token: String
    ): OAuthRequestResponseWT

    /**
     * This has no form body; it is a plain request to the user info endpoint.
     */
    @f_2("connect/userInfo")
    suspend fun getUserInfo(): UserInfoWT

    /**
     * Logging in from a magic link needs both the login token and a device token, and it is gated
     * by the same flag as password login.
     */
    @k_2("Content-Type: application/x-www-form-urlencoded")
    @FeatureGate(featureFlag = FeatureFlags.ATTEST_LOGIN)
    @o_2("connect/token")
    @e_2
    suspend fun getPMTokenFromMagicToken(
        @c_2("grant_type") grantType: String = "login_token_exchange",
        @c_2("client_id") clientID: String = "android_login_token_exchange",
        @c_2("login_token") token: String,
        @c_2("device_token") deviceToken: String
    ): OAuthRequestResponseWT
}
