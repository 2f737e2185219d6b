/*
 * Through the Configurable interface, configure registers AppConfiguration as the Configuration
 * entry point and LogEntryPoints as the Logger entry point with EntryPointFactory; the
 * configurationsMap argument is not read.
 */
package co.lorbemex.android.configurator

import androidx.annotation.Keep

import co.lorbemex.android.LogEntryPoints
import co.lorbemex.android.modulemanager.Configurable
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.configuration.Configuration
import co.lorbemex.android.modulemanager.entrypoints.log.Logger

@Keep
class UjetConfigurator : Configurable {
    override fun configure(configurationsMap: Map<String, Any>) {
        EntryPointFactory.registerEntryPoint(Configuration::class.java, AppConfiguration())
        EntryPointFactory.registerEntryPoint(Logger::class.java, LogEntryPoints)
    }
}
