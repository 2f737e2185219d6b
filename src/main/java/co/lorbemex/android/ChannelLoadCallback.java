/*
 * On success, casts the result to StartChatAction.StringResult and stores its value as the
 * presenter's message; any other result type throws ClassCastException, and errors do nothing.
 */
package co.lorbemex.android;

public final class ChannelLoadCallback implements UseCase2.Callback {

    public final MediaSelectionPresenter presenter;

    public ChannelLoadCallback(MediaSelectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object o) {
        StartChatAction.StringResult response = (StartChatAction.StringResult) o;
        presenter.message = response.getValue();
    }

    @Override
    public final void onError() {
    }
}
