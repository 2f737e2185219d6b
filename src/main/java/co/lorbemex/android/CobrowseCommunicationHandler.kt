package co.lorbemex.android

import android.content.Context

/**
 * Simple handler for CoBrowse communications
 */
class CobrowseCommunicationHandler internal constructor(communicationType: CommunicationType) : BaseWidget() {
    /**
     * Reports the cobrowse request type; attach does nothing with the context.
     */
    override fun getRequestType(): RequestType {
        return RequestType.COBROWSE
    }

    public override fun attach(context: Context) {
    }
}
