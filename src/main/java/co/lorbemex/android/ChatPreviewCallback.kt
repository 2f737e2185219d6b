/*
 * Stores in ChatPresenter.pendingFlag whether the loaded company's chat message preview is on;
 * missing settings count as off, and errors only log.
 */
package co.lorbemex.android

internal class ChatPreviewCallback(private val owner: ChatPresenter) : UseCase2.Callback<LoginInteractor.SuccessResult> {

    override fun onSuccess(response: LoginInteractor.SuccessResult) {
        owner.pendingFlag = response.payload.chatSettings?.messagePreview == true
        Logger2.debug("Chat preview enabled ${owner.pendingFlag}")
    }

    override fun onError() {
        Logger2.warning("Couldn't get cached company data")
    }
}
