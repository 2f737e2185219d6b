package io.mitavik.repo.user.wire.interfaces

import attestation.Attest as FeatureGate
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.Headers as k_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t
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
     * The recipient is sent as a query value, and the raw response body is returned unparsed.
     */
    @FeatureGate(featureFlag = FeatureFlags.ATTEST_RESET_PASSWORD_CREDS)
    @o_2("message/resetpassword")
    suspend fun resetPassword(@t("recipient") recipient: String): ResponseBody

    @f_2("account/identify")
    suspend fun getAccountIdentification(): AccountIngIdentityWT

    /**
     * Headers are supplied by the caller for each call, along with the request body.
     */
    @o_2("token")
    suspend fun login(
        @j_2 headers: HashMap<String, String>,
        @a_2 request: AuthRequestRequestWT
    ): AuthRequestResponseWT

    /**
     * A follow-redirect header is attached to this registration call.
     */
    @FeatureGate(featureFlag = FeatureFlags.ATTEST_REGISTER)
    @k_2("follow-redirect:true")
    @o_2("registration/client")
    suspend fun registerClient(
        @a_2 request: ClientRegistrationRequestWT
    ): ClientRegistrationResponseWT

    /**
     * This v2 path is the magic-link variant of client registration and falls under the same
     * feature gate.
     */
    @FeatureGate(featureFlag = FeatureFlags.ATTEST_REGISTER)
    @o_2("v2/registration/client")
    suspend fun registerClientMagicLink(
        @a_2 request: ClientMagicLinkRegistrationRequestWT
    ): ClientMagicLinkRegistrationResponseWT
}
