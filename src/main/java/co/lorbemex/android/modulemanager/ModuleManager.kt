/*
 * Sets up the module system. On first access it registers a fallback implementation with
 * EntryPointFactory for each of six entry-point types. configure then hands one settings map to
 * every Configurable implementation that ServiceLoader finds. EntryPointFactory calls configure
 * with an empty map on its own first use while initialized is still false.
 */
package co.lorbemex.android.modulemanager

import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.call.DefaultCallTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.DefaultChatTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import co.lorbemex.android.modulemanager.entrypoints.configuration.Configuration
import co.lorbemex.android.modulemanager.entrypoints.log.Logger
import co.lorbemex.android.modulemanager.entrypoints.ui.UjetUI
import java.util.ServiceLoader

internal object ModuleManager {

    /**
     * Becomes true only after every loaded Configurable has been configured without throwing.
     */
    var initialized: Boolean = false

    init {
        EntryPointFactory.apply {
            registerDefaultPoint(Cobrowse::class.java, Cobrowse.defaultImplementation)
            registerDefaultPoint(ChatTransportFactory::class.java, DefaultChatTransportFactory)
            registerDefaultPoint(CallTransportFactory::class.java, DefaultCallTransportFactory)
            registerDefaultPoint(Logger::class.java, Logger)
            registerDefaultPoint(UjetUI::class.java, UjetUI.defaultImplementation)
            registerDefaultPoint(Configuration::class.java, Configuration.defaultImplementation)
        }
    }

    fun configure(configurationsMap: Map<String, Any>) {
        // Each call creates a new loader, so a repeated call configures fresh provider instances
        // rather than the earlier ones.
        ServiceLoader.load(Configurable::class.java).forEach {
            it.configure(configurationsMap)
        }
        initialized = true
    }
}
