/*
 * Refreshes the access token of one chat and reports the outcome through two callbacks. fetch
 * sends the device id from the local repository and the provider type to the API client. The
 * private callback class then turns the reply into onSuccess with the token, or into onFailure. On
 * success, the identity goes to the userIdentityFetched hook before onSuccess runs, if an identity
 * is present.
 */
package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.modulemanager.common.chat.ChatAccessTokenFetcher
import java.net.HttpURLConnection

/**
 * Fetches a new chat access token via the given API manager
 */
internal class ChatAccessTokenFetcherImpl(private val apiManager: UjetApiClient,
                                          private val chatId: Int,
                                          private val localRepository: LocalRepository,
                                          private val userIdentityFetched: (String) -> Unit)
    : ChatAccessTokenFetcher {

    override fun fetch(providerType: String,
                       onSuccess: (token: String) -> Unit,
                       onFailure: () -> Unit) {
        apiManager.refreshChatAccessToken(chatId,
                DeviceProviderRequest(localRepository.device.deviceId, providerType),
                TokenFetchCallback(onFailure, this, onSuccess))
    }

    /**
     * Keeps the outer instance so the reply can reach its private identity hook.
     */
    private class TokenFetchCallback(val failure: () -> Unit,
                                     val owner: ChatAccessTokenFetcherImpl,
                                     val success: (token: String) -> Unit) : ResponseCallback<Credentials> {
        override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
            failure.invoke()
        }

        override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Credentials>) {

            val chatAccessToken = response.body
            val statusCode = response.statusCode

            // A 200 with a null body takes the else branch, which logs the status and fails, the
            // same as any non-200 status.
            if (statusCode == HttpURLConnection.HTTP_OK && chatAccessToken != null) {

                // A null token fails without a log, while a missing identity only logs a warning
                // and still succeeds.
                chatAccessToken.token?.let {
                    chatAccessToken.identity?.let {
                        owner.userIdentityFetched.invoke(it)
                    } ?: kotlin.run {
                        Logger2.warning("Chat access token fetched with no identity")
                    }
                    // Here it is the token again, while the it inside the identity block above is
                    // the identity.
                    success.invoke(it)
                } ?: failure.invoke()

            } else {
                Logger2.warning("Failed to refresh the access token with [%d] %s", statusCode, response.bodyString)
                failure.invoke()
            }
        }
    }
}
