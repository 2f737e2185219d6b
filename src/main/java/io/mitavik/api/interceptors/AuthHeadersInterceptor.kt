/*
 * Adds credentials to each OkHttp request from a NetworkConfig read at intercept time. The API key
 * and bearer token are added only when the request lacks those headers, so a per-call value wins.
 */
package io.mitavik.api.interceptors

import io.mitavik.api.config.NetworkConfig
import io.mitavik.utils.extensions.isNotNullOrBlank
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeadersInterceptor(private val networkConfig: NetworkConfig) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = chain.request().newBuilder().apply {
            if (request.header("x-api-key") == null) {
                addHeader("x-api-key", networkConfig.apiKey)
            }
            // Added whenever the token is non-blank, and addHeader appends rather than replaces.
            if (networkConfig.pmAuthToken.isNotNullOrBlank()) {
                addHeader("PMAuthenticationToken", networkConfig.pmAuthToken)
            }
            if (request.header("Authorization") == null) {
                // With no access token the request goes out without Authorization.
                networkConfig.accessToken?.also { token ->
                    addHeader("Authorization", "Bearer ${token.token}")
                }
            }
        }
        return chain.proceed(newRequest.build())
    }
}
