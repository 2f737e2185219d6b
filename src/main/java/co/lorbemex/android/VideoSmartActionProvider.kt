/*
 * A widget whose result is RequestType.VIDEO. execute opens SmartActionActivity through its
 * launcher, passing the communication type and this widget.
 */
package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.smartaction.ui.host.SmartActionActivity

class VideoSmartActionProvider(val communicationType: CommunicationType) : BaseWidget() {
    override val result: RequestType
        get() = RequestType.VIDEO

    override fun execute(context: Context) {
        SmartActionActivity.SmartActionLauncher.launch(context, communicationType, this)
    }
}
