/*
 * Stamps every outgoing request with fixed connection and app-identity headers, an optional
 * experimental flag, an optional request ID and a default JSON content type. For Retrofit calls
 * whose service method carries @Attest, it blocks to fetch a token from AppCheckProvider and adds
 * it as X-Verify-Attn.
 */
package io.mitavik.api.interceptors

import attestation.Attest
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.providers.AppCheckProvider
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class HeadersInterceptor(private val networkConfig: NetworkConfig, private val requestId: String? = null) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // addHeader appends, so a header the request already carries gets a second value, except
        // Content-Type, which is checked first.
        val builder = chain.request().newBuilder().apply {
            addHeader("Connection", "keep-alive")
            addHeader("SourceAppKey", networkConfig.sourceAppKey)
            addHeader("source_app_key", networkConfig.sourceAppKey)
            if (ConfigBehavior.isFeatureEnabled(FeatureFlags.EXPERIMENTAL_API)) {
                addHeader("x-experimental-api", "true")
            }
            requestId?.also { addHeader("x-request-id", it) }
            if (chain.request().header("Content-Type") == null) {
                addHeader("Content-Type", "application/json")
            }
            // Endpoints annotated with @Attest carry an App Check token
            request.tag(Invocation::class.java)?.method()?.getAnnotation(Attest::class.java)?.let { attestAnnotation ->
                runBlocking {
                    // runBlocking holds the OkHttp calling thread until the fetch finishes.
                    // Refresh is forced when either the annotation or the remote flag asks for it,
                    // and a null token means no header.
                    AppCheckProvider.fetchToken(
                        attestAnnotation.featureFlag,
                        attestAnnotation.forceRefresh || ConfigBehavior.isFeatureEnabled(FeatureFlags.NATIVE_ATTESTATION_FORCE_REFRESH)
                    )
                }?.let { addHeader("X-Verify-Attn", it) }
            }
        }
        return chain.proceed(builder.build())
    }
}
