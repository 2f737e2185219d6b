/*
 * Singleton descriptor that identifies this module to the module manager by name.
 */
package co.lorbemex.android.twilio_chat

import co.lorbemex.android.modulemanager.common.UjetModule

object TwilioChatUjetModule : UjetModule {
    override val moduleName: String = "twilio_chat"
}
