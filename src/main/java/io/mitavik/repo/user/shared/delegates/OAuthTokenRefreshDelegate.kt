/*
 * Refreshes an OAuth bearer token for the HTTP layer by sending a refresh event to a shared actor
 * channel, then blocking until the actor completes a deferred result. Before sending, it checks
 * under a lock whether the caller's token is already outdated, and it asks a time-based throttler
 * for permission. The companion's builder lambda takes a Context and assembles the delegate with
 * its own OkHttp client and Retrofit instance aimed at the auth URL. The tokens in networkConfig,
 * the singleton actor and the throttler are shared by all callers.
 */
package io.mitavik.repo.user.shared.delegates

import app.analytics.AnalyticsHub
import app.analytics.AnalyticsSink
import android.content.Context
import app.auth2.TokenRefresher
import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.interceptors.AuthHeadersInterceptor
import io.mitavik.api.interceptors.HeadersInterceptor
import io.mitavik.api.interceptors.UserAgentInterceptor
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.repo.TokenNotExpireException
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.user.shared.utils.AndroidJWTDecoderGenerator
import io.mitavik.repo.user.shared.utils.AuthDataVault
import io.mitavik.repo.user.shared.utils.JWTDecoderGenerator
import io.mitavik.repo.user.utils.AccessTokenSaver
import io.mitavik.repo.user.utils.createUserAuthDataVault
import io.mitavik.repo.user.wire.interfaces.AuthInterface
import io.mitavik.repo.user.wire.models.OAuthRequestResponseWT
import io.mitavik.utils.extensions.getAppName
import io.mitavik.utils.extensions.getVersionName
import io.mitavik.utils.utils.SingletonHolder2 as SingletonHolder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Protocol
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class OAuthTokenRefreshDelegate(
    override val networkConfig: NetworkConfig,
    override val jwtDecoderGenerator: JWTDecoderGenerator = AndroidJWTDecoderGenerator,
    override val authDataVault: AuthDataVault,
    override val refreshTokenHelper: RefreshTokenActor,
    val tokenTimeRefreshThrottler: TokenTimeRefreshThrottler,
    private val analyticsLogger: AnalyticsSink = AnalyticsHub,
    retrofit: Retrofit
) : TokenRefresher, AccessTokenSaver {

    // Declare the AuthInterface as a non-final variable
    private var authInterface: AuthInterface = retrofit.create(AuthInterface::class.java)

    override fun refreshBearerToken(authorizationHeader: String): String? {
        // Locks on the refresh token object; with no refresh token there is nothing to refresh, so
        // the result is null. Example: the header holds "abc" and the stored token is "xyz", so
        // another call has already refreshed and "xyz" is returned with no network request.
        synchronized(networkConfig.refreshToken ?: return null) {
            networkConfig.accessToken?.let { wt ->
                if (authorizationHeader != wt.token) {
                    // Already refreshed.
                    return wt.token
                }
            } ?: return null
        }
        // When the throttler refuses, the caller gets null and no event is sent.
        if (!tokenTimeRefreshThrottler.canAttemptTokenRefresh()) {
            return null
        }
        // runBlocking holds the calling thread until the actor answers, because this method must
        // return the token synchronously.
        return runBlocking {
            try {
                // The actor completes this with either a response or the exception it hit.
                val deferredResponse = CompletableDeferred<Pair<OAuthRequestResponseWT?, Exception?>>()
                refreshTokenHelper.refreshTokenConfluence.send(
                    RefreshTokenEvents.RefreshToken(
                        authInterface = authInterface,
                        networkConfig = networkConfig,
                        authDataVault = authDataVault,
                        jwtDecoderGenerator = jwtDecoderGenerator,
                        response = deferredResponse
                    )
                )
                if (ConfigBehavior.isFeatureEnabled(FeatureFlags.UPDATE_MIXPANEL_ID_ON_TOKEN_REFRESH)) {
                    analyticsLogger.setUserEmail(
                        authDataVault.userId.toString(),
                        authDataVault.username.toString()
                    )
                }

                ConfigBehavior.setUserEmail(authDataVault.username.toString())

                // Suspends until the actor completes the deferred. The fetch time is recorded only
                // after an answer arrives, so the throttle window starts from then.
                val (wt, ex) = deferredResponse.await()
                tokenTimeRefreshThrottler.updateLastFetchTime()

                // If there is no access token, the actor's exception is thrown, or a
                // NullPointerException if neither is present. The generic catch below then turns
                // it into a null result.
                wt?.accessToken ?: throw ex ?: NullPointerException()
            } catch (e: TokenNotExpireException) {
                // A token that has not expired is not a failure: the current stored token is
                // returned and the fetch time is left unchanged.
                networkConfig.accessToken?.token
            } catch (e: Exception) {
                Logger.logException(e)
                // Failures also stamp the fetch time, so repeated failing refreshes are throttled
                // as well.
                tokenTimeRefreshThrottler.updateLastFetchTime()
                null
            }
        }
    }

    companion object : SingletonHolder<OAuthTokenRefreshDelegate, Context>({ context ->
        val networkModule = DefaultNetworkModule
        val networkConfig = networkModule.getNetworkConfigProvider(context)
        val authDataVault = networkModule.createUserAuthDataVault(context)

        val httpClient = OkHttpClient().newBuilder().apply {
            // Network interceptors run on each network request, while the auth interceptor added
            // below runs once per call.
            networkInterceptors().add(HeadersInterceptor(networkConfig))
            networkInterceptors().add(
                UserAgentInterceptor(
                    context.getAppName(),
                    context.getVersionName()
                )
            )
            interceptors().add(AuthHeadersInterceptor(networkConfig))
            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            // Limits the client to HTTP/1.1.
            protocols(listOf(Protocol.HTTP_1_1))
        }.build()

        val ccRetrofit: Retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .baseUrl(networkConfig.authURL)
            .client(httpClient).build()

        // Get singleton RefreshTokenActor and TokenTimeRefreshThrottler
        val refreshTokenActor = RefreshTokenActorProvider.threadSafeRefreshTokenActor
        val throttler = ThreadSafeTokenTimeRefreshThrottler

        /**
         * The JWT decoder and the analytics sink keep their defaults.
         */
        OAuthTokenRefreshDelegate(
            networkConfig = networkConfig,
            authDataVault = authDataVault,
            refreshTokenHelper = refreshTokenActor,
            tokenTimeRefreshThrottler = throttler,
            retrofit = ccRetrofit
        )
    })
}
