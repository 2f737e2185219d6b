package co.lorbemex.android

import android.content.Context

import co.lorbemex.android.smartaction.ui.host.SmartActionActivity

/**
 * Widget whose result is a photo attachment; execute opens the smart action screen for it.
 */
class PhotoSmartAction(
    private val communicationType: CommunicationType
) : BaseWidget() {

    override fun getResult() = AttachmentType.PHOTO

    override fun execute(context: Context) {
        SmartActionActivity.start(context, communicationType, this)
    }
}
