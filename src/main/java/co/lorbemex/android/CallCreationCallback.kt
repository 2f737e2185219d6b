/*
 * Reports the stages of call creation to a VoipCallLauncher's view: onStart, onFailure and
 * onFinish each open a simple dialog with a string from the launcher's context, and onFailure
 * ignores its cause and message.
 */
package co.lorbemex.android

internal class CallCreationCallback(
    private val owner: VoipCallLauncher
) : CallCreator.CallCreateCallback {
    override fun onStart() {
        val message = owner.context.getString(R.string.ujet_not_supported_error_message)
        CallView4.DialogHelper.showSimpleDialog(owner.view, message)
    }

    override fun onFailure(cause: Int, message: String?) {
        val string = owner.context.getString(R.string.ujet_error_call_create_fail_android)
        CallView4.DialogHelper.showSimpleDialog(owner.view, string)
    }

    override fun onFinish() {
        val string = owner.context.getString(R.string.ujet_error_call_create_fail_android)
        CallView4.DialogHelper.showSimpleDialog(owner.view, string)
    }

    override fun onCallCreated(call: Call2) {
        // Check if activity is valid
        if (owner.view.isActive) {
            // Passes the new call's id together with the launcher's own callId.
            owner.view.showMessage(call.id, owner.callId)
        }
    }
}
