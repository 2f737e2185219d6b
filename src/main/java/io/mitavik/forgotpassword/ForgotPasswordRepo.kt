/*
 * Sends a password-reset request to EmailVerificationApi and returns the response as a flow of
 * LoadingResult values. The connectivity status, Gson and dispatcher override Repo's members,
 * which safelyFlowNetwork relies on to wrap the call.
 */
package io.mitavik.forgotpassword

import com.google.gson.Gson
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyFlowNetwork
import io.mitavik.utils.loading.LoadingResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import io.mitavik.repo.user.shared.models.MagicLinkLoginResponse

class ForgotPasswordRepo(
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext,
    private val forgotPasswordAPI: EmailVerificationApi
) : Repo {
    /**
     * flowOn moves the upstream API call onto the injected context, which is Dispatchers.IO in the
     * fragment. Email and source are passed through unchanged.
     */
    suspend fun resetPassword(email: String, source: String): Flow<LoadingResult<MagicLinkLoginResponse>> = safelyFlowNetwork {
        forgotPasswordAPI.sendLoginToken(ForgotPasswordRequestBody(email, source))
    }.flowOn(dispatcher)
}
