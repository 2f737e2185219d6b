/*
 * Turns the menu's recording setting into the view's recording switch, and disables it if loading
 * fails.
 */
package co.lorbemex.android

import android.text.TextUtils

internal class RecordingPermissionCallback(
    private val host: CallPresenter
) : UseCase2.Callback<MenuCommandHandler.MenuPayload> {

    override fun onSuccess(response: MenuCommandHandler.MenuPayload) {
        val recording = response.menu.primaryChannelId
        val permission = if (!TextUtils.isEmpty(recording)) {
            host.view.recordingPermissionStatus
        } else {
            null
        }
        // && binds tighter than ||. record_always enables recording by itself, record_ask_user
        // also needs recording_permission_granted, and any other value, including an empty one,
        // disables it.
        val enabled = recording == "record_always" || recording == "record_ask_user" &&
                permission == "recording_permission_granted"
        if (host.view.isActive) {
            host.view.setRecordingEnabled(enabled)
        }
    }

    override fun onError() {
        if (host.view.isActive) {
            host.view.setRecordingEnabled(false)
        }
    }
}
