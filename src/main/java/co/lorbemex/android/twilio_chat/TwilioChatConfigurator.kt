/*
 * Registers this module's chat transport factory and module descriptor with EntryPointFactory
 * whenever configure is called.
 */
package co.lorbemex.android.twilio_chat

import androidx.annotation.Keep

import co.lorbemex.android.modulemanager.Configurable
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.common.UjetModule
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportFactory

@Keep
class TwilioChatConfigurator : Configurable {


    /**
     * The configurations map is ignored, and both registrations pass singleton objects, so every
     * call registers the same instances.
     */
    override fun configure(configurationsMap: Map<String, Any>) {
        EntryPointFactory.registerEntryPoint(ChatTransportFactory::class.java, TwilioChatTransportFactory)
        EntryPointFactory.registerEntryPoint(UjetModule::class.java, TwilioChatUjetModule)
    }

}
