/*
 * Declares a Retrofit endpoint that POSTs a ForgotPasswordRequestBody to request a login token and
 * returns a MagicLinkLoginResponse, with attestation tied to a feature flag.
 */
package io.mitavik.forgotpassword

import attestation.Attest
import retrofit2.http.POST
import retrofit2.http.Body
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.repo.user.shared.models.MagicLinkLoginResponse

interface EmailVerificationApi {
    @POST(value = "emailverification/email/sendLoginToken")
    @Attest(featureFlag = FeatureFlags.ATTEST_RESET_PASSWORDLESS)
    suspend fun sendLoginToken(
        @Body body: ForgotPasswordRequestBody
    ): MagicLinkLoginResponse
}
