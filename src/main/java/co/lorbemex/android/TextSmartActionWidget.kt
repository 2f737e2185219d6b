/*
 * A widget whose result is always TEXT. When executed, it opens the smart action activity with its
 * communication type and itself.
 */
package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.smartaction.ui.host.SmartActionActivity

internal class TextSmartActionWidget(private val communicationType: CommunicationType) : BaseWidget() {
    override val result: RequestType
        get() = RequestType.TEXT

    override fun execute(context: Context) {
        SmartActionActivity.SmartActionLauncher.launch(context, communicationType, this)
    }
}
