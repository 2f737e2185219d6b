package io.mitavik.repo.user.wire.interfaces

import attestation.Attest as FeatureGate
import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.repo.user.shared.models.MagicLinkLoginResponse
import io.mitavik.repo.user.wire.models.EmailVerificationRequestWT
import io.mitavik.repo.user.wire.models.MagicLinkRequestWT

interface EmailVerificationAPI {
    /**
     * This takes no arguments and returns no body; only the request itself matters.
     */
    @o_2("emailverification/email/sendVerify")
    suspend fun requestNewEmailVerificationCode()

    @o_2("emailverification/verificationCode/verify")
    suspend fun submitEmailVerificationCode(
        @a_2 emailVerificationRequest: EmailVerificationRequestWT
    )

    /**
     * This is gated separately from the verification calls, under the passwordless reset flag.
     */
    @FeatureGate(featureFlag = FeatureFlags.ATTEST_RESET_PASSWORDLESS)
    @o_2("emailverification/email/sendLoginToken")
    suspend fun sendMagicLink(
        @a_2 magicLinkRequest: MagicLinkRequestWT
    ): MagicLinkLoginResponse
}
