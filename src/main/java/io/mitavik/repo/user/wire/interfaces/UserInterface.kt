/*
 * Declares Retrofit account calls: a password-reset message, account identification, token login
 * with caller-supplied headers, and two client registration variants. The reset and both
 * registration calls carry @Attest, each with its own feature flag.
 */
package io.mitavik.repo.user.wire.interfaces

import attestation.Attest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.repo.user.wire.models.AccountIngIdentityWT
import io.mitavik.repo.user.wire.models.AuthRequestRequestWT
import io.mitavik.repo.user.wire.models.AuthRequestResponseWT
import io.mitavik.repo.user.wire.models.ClientMagicLinkRegistrationRequestWT
import io.mitavik.repo.user.wire.models.ClientMagicLinkRegistrationResponseWT
import io.mitavik.repo.user.wire.models.ClientRegistrationRequestWT
import io.mitavik.repo.user.wire.models.ClientRegistrationResponseWT
import java.util.HashMap
import okhttp3.ResponseBody

interface UserInterface {
    /**
     * The recipient is sent in the query string, not the body. The raw OkHttp ResponseBody comes
     * back unparsed, so the caller has to read or close it.
     */
    @Attest(featureFlag = FeatureFlags.ATTEST_RESET_PASSWORD_CREDS)
    @POST("message/resetpassword")
    suspend fun resetPassword(@Query("recipient") recipient: String): ResponseBody

    @GET("account/identify")
    suspend fun getAccountIdentification(): AccountIngIdentityWT

    /**
     * Every entry in headers is added as a request header. This posts to token, not to the
     * connect/token path that AuthInterface uses.
     */
    @POST("token")
    suspend fun login(
        @HeaderMap headers: HashMap<String, String>,
        @Body request: AuthRequestRequestWT
    ): AuthRequestResponseWT

    @Attest(featureFlag = FeatureFlags.ATTEST_REGISTER)
    @Headers("follow-redirect:true")
    @POST("registration/client")
    suspend fun registerClient(
        @Body request: ClientRegistrationRequestWT
    ): ClientRegistrationResponseWT

    /**
     * The v2 path takes the magic-link registration model in place of the plain registration
     * request.
     */
    @Attest(featureFlag = FeatureFlags.ATTEST_REGISTER)
    @POST("v2/registration/client")
    suspend fun registerClientMagicLink(
        @Body request: ClientMagicLinkRegistrationRequestWT
    ): ClientMagicLinkRegistrationResponseWT
}
