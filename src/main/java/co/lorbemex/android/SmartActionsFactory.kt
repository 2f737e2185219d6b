package co.lorbemex.android

/**
 * Hands out the shared smart action instances of [ServiceLocator] by type
 * (`SmartActionManager.lazyPushEventProvider.get<TextSmartAction>()`).
 */
internal object SmartActionsFactory {
    inline fun <reified T : TaskItem> get(): T = ServiceLocator[T::class.java]
}
