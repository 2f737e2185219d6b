package co.lorbemex.android;

/**
 * Applies the language the start-chat use case resolves to the media source screen (its setStatus
 * takes a locale tag) while the screen is shown. Errors are ignored.
 */
public final class ChatResultCallback implements UseCase2.Callback<StartChatAction.StringResult> {

    public final MediaUploadTask presenter;

    public ChatResultCallback(MediaUploadTask presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(StartChatAction.StringResult result) {
        if (presenter.connection.isActive()) {
            presenter.connection.setStatus(result.getValue());
        }
    }

    @Override
    public final void onError() {
    }
}
