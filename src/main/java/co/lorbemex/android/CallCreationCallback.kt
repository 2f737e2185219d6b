package co.lorbemex.android

internal class CallCreationCallback(
    private val owner: VoipCallLauncher
) : CallCreator.CallCreateCallback {
    /** Set once the call is created: the creation's finish that follows is no failure then. */
    private var created = false

    /**
     * onStart and onFinish show dialogs as well as onFailure, so every one of these events but the
     * finish after a created call ends in a message to the user.
     */
    override fun onStart() {
        val message = owner.context.getString(R.string.ujet_not_supported_error_message)
        CallView4.DialogHelper.showSimpleDialog(owner.view, message)
    }

    override fun onFailure(cause: Int, message: String?) {
        val string = owner.context.getString(R.string.ujet_error_call_create_fail_android)
        CallView4.DialogHelper.showSimpleDialog(owner.view, string)
    }

    override fun onFinish() {
        if (created) return
        val string = owner.context.getString(R.string.ujet_error_call_create_fail_android)
        CallView4.DialogHelper.showSimpleDialog(owner.view, string)
    }

    override fun onCallCreated(call: Call2) {
        created = true
        // Check if activity is valid
        if (owner.view.isActive) {
            owner.view.showMessage(call.id, owner.callId)
        }
    }
}
