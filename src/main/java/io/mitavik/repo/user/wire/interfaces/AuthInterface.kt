/*
 * Declares the Retrofit calls that trade a refresh token, a username and password, a Google token,
 * or a login token plus device token for an OAuth token response from connect/token, and a GET for
 * the user's info. Every token call posts form-encoded fields. Grant type and client id have
 * defaults, except that the refresh call needs an explicit client id. The password and login-token
 * exchanges carry @Attest with the ATTEST_LOGIN flag.
 */
package io.mitavik.repo.user.wire.interfaces

import attestation.Attest
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.repo.user.wire.models.OAuthRequestResponseWT
import io.mitavik.repo.user.wire.models.UserInfoWT

interface AuthInterface {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("connect/token")
    @FormUrlEncoded
    suspend fun refreshPMTokenFromRefreshToken(
        @Field("grant_type") grantType: String = "refresh_token",
        @Field("client_id") clientID: String,
        @Field("refresh_token") refreshToken: String
    ): OAuthRequestResponseWT

    /**
     * When use_mobile_auth is not given, it comes from the username: a name containing '@' sends
     * "false", and one without '@', such as a string of digits, sends "true".
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @Attest(featureFlag = FeatureFlags.ATTEST_LOGIN)
    @POST("connect/token")
    @FormUrlEncoded
    suspend fun getPMTokenFromCreds(
        @Field("grant_type") grantType: String = "password",
        @Field("client_id") clientID: String = "app_password_cred",
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("use_mobile_auth") useMobileAuth: String =
            if (username.contains('@')) "false" else "true"
    ): OAuthRequestResponseWT

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("connect/token")
    @FormUrlEncoded
    suspend fun getPMTokenFromGoogleToken(
        @Field("grant_type") grantType: String = "google_token_exchange",
        @Field("client_id") clientID: String = "google_pm",
        @Field("token") token: String
    ): OAuthRequestResponseWT

    @GET("connect/userInfo")
    suspend fun getUserInfo(): UserInfoWT

    /**
     * Unlike the Google exchange, this call sends a device token alongside the login token.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @Attest(featureFlag = FeatureFlags.ATTEST_LOGIN)
    @POST("connect/token")
    @FormUrlEncoded
    suspend fun getPMTokenFromMagicToken(
        @Field("grant_type") grantType: String = "login_token_exchange",
        @Field("client_id") clientID: String = "android_login_token_exchange",
        @Field("login_token") token: String,
        @Field("device_token") deviceToken: String
    ): OAuthRequestResponseWT
}
