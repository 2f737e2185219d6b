/*
 * Holds one RefreshTokenActor whose channel is built in a SupervisorJob scope and shared by every
 * refresher.
 */
package io.mitavik.repo.user.shared.delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object RefreshTokenActorProvider {
    private val scope = CoroutineScope(SupervisorJob())

    val threadSafeRefreshTokenActor: RefreshTokenActor = RefreshTokenActor(
        scope.refreshTokenConfluence()
    )
}
