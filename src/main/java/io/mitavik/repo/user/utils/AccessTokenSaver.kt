/*
 * Saves an OAuth token response through the refresh-token actor instead of writing it directly.
 * The token, the isDirect flag and this implementer's vault, network config and JWT helper are
 * sent on the actor's channel, and the caller suspends until the actor completes the enclosed
 * ticket.
 */
package io.mitavik.repo.user.utils

import io.mitavik.api.config.NetworkConfig
import io.mitavik.repo.user.shared.delegates.RefreshTokenActor
import io.mitavik.repo.user.shared.delegates.RefreshTokenEvents
import io.mitavik.repo.user.shared.utils.AuthDataVault
import io.mitavik.repo.user.shared.utils.JWTDecoderGenerator
import io.mitavik.repo.user.wire.models.OAuthRequestResponseWT
import kotlinx.coroutines.CompletableDeferred

interface AccessTokenSaver {
    val refreshTokenHelper: RefreshTokenActor

    val authDataVault: AuthDataVault
    val networkConfig: NetworkConfig
    val jwtDecoderGenerator: JWTDecoderGenerator

    suspend fun saveToken(token: OAuthRequestResponseWT, isDirect: Boolean) {
        val ticket = CompletableDeferred<Boolean>()
        refreshTokenHelper.refreshTokenConfluence.send(
            RefreshTokenEvents.SaveToken(
                networkConfig,
                authDataVault,
                jwtDecoderGenerator,
                token,
                isDirect,
                ticket,
            )
        )
        // Waits for the actor to complete the ticket; its Boolean is discarded. An exceptional
        // completion is rethrown here, and a ticket that is never completed keeps the caller
        // suspended.
        ticket.await()
    }
}
