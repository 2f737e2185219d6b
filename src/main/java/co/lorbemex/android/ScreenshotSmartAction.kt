/*
 * Smart-action widget whose result always reports the SCREENSHOT request type.
 */
package co.lorbemex.android

import android.content.Context

class ScreenshotSmartAction(communicationType: CommunicationType) : BaseWidget() {
    override fun execute(context: Context) {
    }

    override val result: RequestType
        get() = RequestType.SCREENSHOT
}
