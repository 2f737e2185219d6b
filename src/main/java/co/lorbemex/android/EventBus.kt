package co.lorbemex.android

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The push events the host hands to the SDK (Ujet.canHandlePush), shared by every flow that
 * filters them (status, call and smart-action events).
 */
object EventBus {
    val eventFlow = MutableSharedFlow<PushEvent>()
}
