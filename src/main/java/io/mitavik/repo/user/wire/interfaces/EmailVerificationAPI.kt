/*
 * Declares Retrofit calls for email verification: asking the server to send a new code, submitting
 * a code in a request body, and requesting a magic-link login email, whose response is returned.
 */
package io.mitavik.repo.user.wire.interfaces

import attestation.Attest
import retrofit2.http.Body
import retrofit2.http.POST
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.repo.user.shared.models.MagicLinkLoginResponse
import io.mitavik.repo.user.wire.models.EmailVerificationRequestWT
import io.mitavik.repo.user.wire.models.MagicLinkRequestWT

interface EmailVerificationAPI {
    /**
     * Neither verification call returns a value, so success is shown only by the call returning;
     * Retrofit throws on a non-2xx status.
     */
    @POST("emailverification/email/sendVerify")
    suspend fun requestNewEmailVerificationCode()

    @POST("emailverification/verificationCode/verify")
    suspend fun submitEmailVerificationCode(
        @Body emailVerificationRequest: EmailVerificationRequestWT
    )

    /**
     * Attestation here is tied to the ATTEST_RESET_PASSWORDLESS flag.
     */
    @Attest(featureFlag = FeatureFlags.ATTEST_RESET_PASSWORDLESS)
    @POST("emailverification/email/sendLoginToken")
    suspend fun sendMagicLink(
        @Body magicLinkRequest: MagicLinkRequestWT
    ): MagicLinkLoginResponse
}
