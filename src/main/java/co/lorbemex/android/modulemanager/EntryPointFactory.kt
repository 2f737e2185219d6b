/*
 * Keeps a per-type registry of entry points. Callers add implementations with registerEntryPoint,
 * and ModuleManager supplies one fallback per type through registerDefaultPoint. Lookups return
 * registered implementations first and fall back to the default. First use of this object runs
 * ModuleManager's module configuration if it has not already run.
 */
package co.lorbemex.android.modulemanager

import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportFactory

object EntryPointFactory {

    /**
     * Maps each type to its registered implementations in registration order; each list is
     * replaced on every registration rather than changed in place.
     */
    private val registeredEntryPoints = mutableMapOf<Class<*>, List<Any?>>()
    private val defaultEntryPoints = mutableMapOf<Class<*>, Any?>()

    /**
     * Both maps are declared above this block, so they already exist when ModuleManager's
     * initializer calls registerDefaultPoint back into this object during this same
     * initialization.
     */
    init {
        if (!ModuleManager.initialized) {
            ModuleManager.configure(hashMapOf())
        }
    }

    // True when the first provided entry point is not the registered default one.
    private fun hasEntryPointForType(type: Class<*>): Boolean {
        return provideEntryPoints(type).firstOrNull() != defaultEntryPoints[type]
    }

    fun hasCallEntryPoint(): Boolean {
        return hasEntryPointForType(CallTransportFactory::class.java)
    }

    fun hasChatEntryPoint(): Boolean {
        return hasEntryPointForType(ChatTransportFactory::class.java)
    }

    /**
     * Returns the earliest registered implementation, or the default when none is registered.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> provideEntryPoint(clazz: Class<T>): T =
        registeredEntryPoints[clazz]?.firstOrNull() as? T ?: defaultEntryPoints[clazz] as T

    /**
     * Returns every registered implementation, or a one-element list holding the default when none
     * are registered; the list is empty if there is neither.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> provideEntryPoints(clazz: Class<T>): List<T> {
        val entryPoints = registeredEntryPoints[clazz] as? List<T>
        return if (entryPoints.isNullOrEmpty()) listOfNotNull(defaultEntryPoints[clazz] as? T) else entryPoints
    }

    internal fun registerDefaultPoint(clazz: Class<*>, entryPoint: Any) {
        // Replaces any earlier default for the same type.
        defaultEntryPoints[clazz] = entryPoint
    }

    /**
     * Appends to the list, so duplicates are kept and the first registration stays the one that
     * provideEntryPoint returns.
     */
    fun <T : Any> registerEntryPoint(clazz: Class<T>, entryPoint: T) {
        val entryPoints = registeredEntryPoints[clazz] ?: emptyList()
        registeredEntryPoints[clazz] = entryPoints + entryPoint
    }
}
