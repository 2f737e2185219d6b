/*
 * Stores a string result in the owner's fallbackText, sets useFallback to true and refreshes the
 * owner's view. On error the text becomes null, but useFallback is still set to true before the
 * refresh.
 */
package co.lorbemex.android;

public final class ContactTokenCallback
    implements UseCase2.Callback<StartChatAction.StringResult> {

    public final ChatHistoryPresenter owner;

    public ContactTokenCallback(ChatHistoryPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(StartChatAction.StringResult result) {
        owner.fallbackText = result.getValue();
        owner.useFallback = true;
        ChatHistoryPresenter.updateView(owner);
    }

    @Override
    public final void onError() {
        owner.fallbackText = null;
        owner.useFallback = true;
        ChatHistoryPresenter.updateView(owner);
    }
}
