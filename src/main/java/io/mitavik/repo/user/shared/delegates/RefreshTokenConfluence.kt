/*
 * An actor serialises token work. Callers send RefreshToken or SaveToken messages into its channel
 * and await the deferred inside each message. A refresh reads the stored tokens from the network
 * config and returns early if the access token is still current. Otherwise it calls the auth
 * endpoint, writes the new tokens and user id, and completes with a response-or-error pair. A save
 * decodes a token response the caller already has and writes it the same way.
 */
package io.mitavik.repo.user.shared.delegates

import analytics.events3.SSORefreshTokenFailureEvent
import analytics.events3.SSORefreshTokenSuccessEvent
import app.analytics.AnalyticsHub
import io.mitavik.api.config.AccessToken
import io.mitavik.api.config.getRedactedRefreshToken
import io.mitavik.api.shared.repo.TokenNotExpireException
import io.mitavik.api.shared.repo.UserNotAuthenticatedException
import io.mitavik.repo.user.shared.utils.isCurrent
import io.mitavik.utils.utils.retry
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.actor
import retrofit2.HttpException
import tuples.DoublePair

@ObsoleteCoroutinesApi
fun CoroutineScope.refreshTokenConfluence() = actor<RefreshTokenEvents> {
    // Messages are handled one at a time in arrival order, so a refresh and a save never
    // interleave their writes to the network config.
    for (msg in channel) {
        when (msg) {
            is RefreshTokenEvents.RefreshToken -> refreshToken(msg)
            is RefreshTokenEvents.SaveToken -> saveOAuthTokens(msg)
        }
    }
}

private suspend fun refreshToken(token: RefreshTokenEvents.RefreshToken) {
    // The redacted value is taken before anything changes, so the failure event reports the
    // refresh token that was rejected.
    val redactedToken = token.networkConfig.getRedactedRefreshToken()
    try {
        val networkConfigAccessToken: AccessToken
        val networkConfigRefreshToken: String
        // A missing access or refresh token means there is no session to refresh, and both cases
        // end in the deferred as UserNotAuthenticatedException.
        token.networkConfig.run {
            networkConfigAccessToken =
                accessToken ?: throw UserNotAuthenticatedException()
            networkConfigRefreshToken =
                refreshToken ?: throw UserNotAuthenticatedException()
        }

        val (currentAccessToken, currentRefreshToken) =
            DoublePair(networkConfigAccessToken, networkConfigRefreshToken)

        val jwtDecoder = token.jwtDecoderGenerator.generateJWTDecoder(
            currentAccessToken.token
        )
        // Check if token is current
        if (jwtDecoder.isCurrent()) throw TokenNotExpireException()

        // The client id sent with the refresh call comes from the old access token's claims, so a
        // token without that claim cannot be refreshed.
        val clientId = jwtDecoder
            .getClaim("client_id")
            .asString() ?: throw UserNotAuthenticatedException()

        // Try to refresh token
        val response = try {
            retry(3) {
                token.authInterface.refreshPMTokenFromRefreshToken(
                    clientID = clientId,
                    refreshToken = currentRefreshToken
                )
            }
        } catch (httpException: HttpException) {
            // Only a 400 clears the stored tokens and logs a failure event; other HTTP codes leave
            // state as it was. In every case the exception is rethrown and lands in the deferred.
            if (httpException.code() == 400) {
                // Lock down our state so we can clear what we need to
                synchronized(token.networkConfig.refreshToken!! as Any) {
                    // Clear tokens
                    token.networkConfig.accessToken = null
                    token.networkConfig.refreshToken = ""

                    // Fire an event that we have a failure
                    AnalyticsHub.logProductWithParams(
                        SSORefreshTokenFailureEvent(
                            refreshToken = redactedToken,
                            message = httpException.localizedMessage
                        )
                    )
                }
            }
            throw httpException
        }

        // The new token's own expiry claim wins. Otherwise expiresIn is added as-is to the current
        // epoch milliseconds, so now 1,000,000 with expiresIn 3600 gives 1,003,600.
        val responseJwtDecoder = token
            .jwtDecoderGenerator
            .generateJWTDecoder(response.accessToken)

        // The user id changes only when the new token's sub claim reads as an Int; otherwise the
        // previous id stays.
        responseJwtDecoder.getClaim("sub")
            .asInt()?.let {
                token.authDataVault.userId = it
            }

        // Lock down our state so we can reset what we need to
        synchronized(token.networkConfig.refreshToken!! as Any) {
            // Get expiry time
            val expiresAt =
                responseJwtDecoder.expiresAt?.time ?: Date().time + response.expiresIn.toLong()

            // Set tokens
            token.networkConfig.accessToken =
                response.toAccessToken(
                    expiresAt,
                    currentAccessToken.isMitavikAccount
                )
            // The account flag above is carried over from the old access token, not taken from the
            // response.
            token.networkConfig.refreshToken =
                response.refreshToken
        }

        // Fire an event that we had a success call
        AnalyticsHub.logProductWithParams(
            SSORefreshTokenSuccessEvent(newRefreshTokenReceived = token.networkConfig.getRedactedRefreshToken())
        )

        // Create success pair
        token.response.complete(Pair(response, null))
    } catch (error: Exception) {
        // Every failure, including TokenNotExpireException when no refresh was needed, reaches the
        // caller as (null, error) rather than being thrown from the actor.
        token.response.complete(Pair(null, error))
    }
}

/**
 * Unlike refreshToken, a decode failure here propagates out of the actor instead of completing
 * the deferred.
 */
private fun saveOAuthTokens(token: RefreshTokenEvents.SaveToken) {
    // Decoding happens before the lock, so a bad token throws before any stored state changes.
    val jwtDecoder = token
        .jwtDecoderGenerator
        .generateJWTDecoder(token.request.accessToken)

    jwtDecoder.getClaim("sub")
        .asInt()?.let {
            token.authDataVault.userId = it
        }

    // Lock down our state so we can reset what we need to
    synchronized((token.networkConfig.refreshToken ?: token.networkConfig) as Any) {
        // Get expiry time
        val expiresAt =
            jwtDecoder.expiresAt?.time ?: Date().time + token.request.expiresIn.toLong()

        // Set tokens
        token.networkConfig.accessToken =
            token.request.toAccessToken(expiresAt, token.isMitaVikAccount)
        // Unlike refreshToken, the lock falls back to the config object when no refresh token is
        // stored yet, and the account flag comes from the message.
        token.networkConfig.refreshToken =
            token.request.refreshToken
    }

    // Completed only after both tokens are written, so a caller awaiting it sees the new tokens.
    token.response.complete(true)
}
