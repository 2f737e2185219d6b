/*
 * These are the messages the token actor accepts. Each carries the dependencies its handler needs,
 * plus a deferred the caller awaits. RefreshToken completes with either the new token response or
 * the error that stopped it. SaveToken stores a response the caller already holds and completes
 * with true.
 */
package io.mitavik.repo.user.shared.delegates

import io.mitavik.api.config.NetworkConfig
import io.mitavik.repo.user.shared.utils.AuthDataVault
import io.mitavik.repo.user.shared.utils.JWTDecoderGenerator
import io.mitavik.repo.user.wire.interfaces.AuthInterface
import io.mitavik.repo.user.wire.models.OAuthRequestResponseWT
import kotlinx.coroutines.CompletableDeferred

sealed class RefreshTokenEvents {
    data class RefreshToken(
        val authInterface: AuthInterface,
        val networkConfig: NetworkConfig,
        val authDataVault: AuthDataVault,
        val jwtDecoderGenerator: JWTDecoderGenerator,
        val response: CompletableDeferred<Pair<OAuthRequestResponseWT?, Exception?>>
    ) : RefreshTokenEvents()

    data class SaveToken(
        val networkConfig: NetworkConfig,
        val authDataVault: AuthDataVault,
        val jwtDecoderGenerator: JWTDecoderGenerator,
        val request: OAuthRequestResponseWT,
        val isMitaVikAccount: Boolean,
        val response: CompletableDeferred<Boolean>
    ) : RefreshTokenEvents()
}
