/*
 * Builds the app's OkHttpClient and keeps one cached copy. getOrCreateClient returns the cache or
 * calls buildClient. buildClient records the config, stacks header, user-agent and optional
 * Datadog network interceptors, and sets timeouts. It then applies the legacy HTTP flag and adds
 * the auth interceptor and authenticator. Feature flags are read only at build time, so a flag
 * change reaches the cached client only after reset and the next getOrCreateClient.
 */
package io.mitavik.api.providers

import app.auth2.BearerTokenAuthenticator
import com.datadog.android.DatadogInterceptor
import com.datadog.android.tracing.TracedRequestListener
import io.opentracing.Span
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.interceptors.AuthHeadersInterceptor
import io.mitavik.api.interceptors.HeadersInterceptor
import io.mitavik.api.interceptors.UserAgentInterceptor
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

object NetworkClientProvider {
    /**
     * Set by each buildClient call; reading it before the first build throws
     * UninitializedPropertyAccessException.
     */
    lateinit var networkConfig: NetworkConfig

    private var cachedClient: OkHttpClient? = null

    private fun addLoggingInterceptor(builder: OkHttpClient.Builder, networkConfig: NetworkConfig) {
        val remoteNetworkLoggingFlag =
            ConfigBehavior.isFeatureEnabled(FeatureFlags.REMOTE_NETWORK_LOGGING_FLAG)
        // The Datadog interceptor covers the four config hosts, with a listener that leaves spans
        // untouched.
        if (remoteNetworkLoggingFlag) {
            val loggingIntercept = DatadogInterceptor(networkConfig.getAllHosts(), NoOpRequestSpanListener())
            builder.networkInterceptors().add(loggingIntercept)
        }
    }

    fun buildClient(
        networkConfig: NetworkConfig,
        appName: String?,
        appVersion: String?,
        bearerTokenAuthenticator: BearerTokenAuthenticator?
    ): OkHttpClient {
        this.networkConfig = networkConfig

        // One id per built client, handed to HeadersInterceptor when it is constructed.
        val requestId = UUID.randomUUID().toString()

        val builder = OkHttpClient().newBuilder().apply {
            networkInterceptors().add(HeadersInterceptor(networkConfig, requestId))
            networkInterceptors().add(UserAgentInterceptor(appName, appVersion))
        }

        addLoggingInterceptor(builder, networkConfig)

        builder.apply {
            connectTimeout(15L, TimeUnit.SECONDS)
            readTimeout(30L, TimeUnit.SECONDS)
            writeTimeout(30L, TimeUnit.SECONDS)
        }

        val forceLegacyHttpStack =
            ConfigBehavior.isFeatureEnabled(FeatureFlags.FORCE_LEGACY_HTTP)
        // Legacy mode limits the client to HTTP/1.1 and a pool of up to 5 idle connections, each
        // dropped after 4 seconds idle.
        if (forceLegacyHttpStack) {
            builder.apply {
                protocols(listOf(Protocol.HTTP_1_1))
                connectionPool(ConnectionPool(5, 4L, TimeUnit.SECONDS))
            }
        }

        // As an application interceptor it runs once per call, before the network interceptors
        // added above.
        builder.interceptors().add(AuthHeadersInterceptor(networkConfig))

        // OkHttp consults the authenticator on 401 responses; when the argument is null, no
        // authenticator is set.
        bearerTokenAuthenticator?.let {
            builder.authenticator(it)
        }

        val okHttpClient: OkHttpClient = builder.build()

        return okHttpClient
    }

    // Drops the cached client so that a fresh one is created on the next request.
    fun reset() {
        cachedClient = null
    }

    fun getOrCreateClient(
        networkConfig: NetworkConfig,
        appName: String?,
        appVersion: String?,
        bearerTokenAuthenticator: BearerTokenAuthenticator?,
    ): OkHttpClient {
        // Arguments are ignored while a client is cached; calling buildClient directly bypasses
        // the cache.
        return cachedClient ?: run {
            val client = buildClient(networkConfig, appName, appVersion, bearerTokenAuthenticator)
            cachedClient = client
            client
        }
    }

    private class NoOpRequestSpanListener() : TracedRequestListener {
        // Leaves intercepted request spans unchanged.
        override fun onRequestIntercepted(request: Request, span: Span, response: Response?, throwable: Throwable?) {
        }
    }

}
