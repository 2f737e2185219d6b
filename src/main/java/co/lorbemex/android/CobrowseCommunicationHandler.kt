/*
 * Reports the cobrowse request type as its result; running it with a context does nothing.
 */
package co.lorbemex.android

import android.content.Context

/**
 * Simple handler for CoBrowse communications
 */
class CobrowseCommunicationHandler internal constructor(communicationType: CommunicationType) : BaseWidget() {
    override val result: RequestType
        get() = RequestType.COBROWSE

    public override fun execute(context: Context) {
    }
}
