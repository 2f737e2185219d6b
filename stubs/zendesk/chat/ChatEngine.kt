// Stand-in for the Zendesk chat SDK's engine (see zendesk.messaging.MessagingActivity).
package zendesk.chat

import zendesk.messaging.Engine

object ChatEngine : Engine {
    override val name: String = "chat"

    @JvmStatic
    fun engine(): Engine = this
}
