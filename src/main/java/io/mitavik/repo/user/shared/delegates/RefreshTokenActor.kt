package io.mitavik.repo.user.shared.delegates

import kotlinx.coroutines.channels.SendChannel

/**
* Single instance actor used across different instances of [TokenRefresher].
*
* @param refreshTokenConfluence : Channel used to send Refresh Events.
*/
data class RefreshTokenActor(
    val refreshTokenConfluence: SendChannel<RefreshTokenEvents>,
)
