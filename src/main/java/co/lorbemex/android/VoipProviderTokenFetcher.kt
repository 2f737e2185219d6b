package co.lorbemex.android

import co.lorbemex.android.modulemanager.common.call.CallAccessTokenFetcher
import java.net.HttpURLConnection

/**
 * Fetches the VoIP provider's access token of a call through the given API client, the call
 * counterpart of [ChatAccessTokenFetcherImpl] (`POST calls/{callId}/access_token`).
 */
internal class VoipProviderTokenFetcher(
    private val apiManager: UjetApiClient,
    private val callId: Int
) : CallAccessTokenFetcher {

    override fun fetch(taskId: String, onSuccess: (accessToken: String) -> Unit, onFailure: () -> Unit) {
        val request = HttpRequest2.Builder(apiManager.baseUrl, "calls/{callId}/access_token", HttpMethod.Post)
            .pathParam(callId, "callId")
            .build()
        apiManager.apiRunner.enqueue(request, Credentials::class.java, object : ResponseCallback<Credentials> {
            override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
                Logger2.warning("Failed to fetch the access token of call %d", callId)
                onFailure.invoke()
            }

            override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Credentials>) {
                val token = response.body?.token
                // Only HTTP 200 with a token counts as success, as for the chat access token.
                if (response.statusCode == HttpURLConnection.HTTP_OK && token != null) {
                    onSuccess.invoke(token)
                } else {
                    Logger2.warning("Failed to fetch the access token of call %d with [%d] %s",
                        callId, response.statusCode, response.bodyString)
                    onFailure.invoke()
                }
            }
        })
    }
}
