/*
 * Registers the Twilio call transport factory and this module's descriptor with the module
 * manager's entry points whenever configure runs.
 */
package co.lorbemex.android.twilio_call

import androidx.annotation.Keep
import co.lorbemex.android.modulemanager.Configurable
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.common.UjetModule
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory

@Keep
class TwilioCallConfigurator : Configurable {

    override fun configure(configurationsMap: Map<String, Any>) {
        EntryPointFactory.registerEntryPoint(CallTransportFactory::class.java, TwilioCallTransportFactory)
        EntryPointFactory.registerEntryPoint(UjetModule::class.java, TwilioCallUjetModule)
    }
}
