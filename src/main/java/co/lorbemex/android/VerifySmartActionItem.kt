/*
 * Makes a smart action item that asks for verification; executing it opens the smart action
 * activity for the given communication type.
 */
package co.lorbemex.android

import android.content.Context

import co.lorbemex.android.smartaction.ui.host.SmartActionActivity

internal class VerifySmartActionItem(private val communicationType: CommunicationType) : BaseWidget() {
    /**
     * The result is fixed at VERIFY for every instance.
     */
    override val result: RequestType = RequestType.VERIFY

    override fun execute(context: Context) {
        // The item passes itself to the launcher so the activity knows which item started it.
        SmartActionActivity.SmartActionLauncher.launch(context, communicationType, this)
    }
}
