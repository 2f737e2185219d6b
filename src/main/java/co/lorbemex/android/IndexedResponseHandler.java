/*
 * String callback that, when given an id, asks the chat creation manager to create a chat at the
 * stored index and report to the stored listener.
 */
package co.lorbemex.android;

public final class IndexedResponseHandler implements StringCallback {
    public final ChatCreationManager handler;
    public final int index;
    public final ChatCreationManager.ChatCreationListener callback;

    public IndexedResponseHandler(ChatCreationManager handler, int index, ChatCreationCallback callback) {
        this.handler = handler;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void accept(String id) {
        handler.createChat(index, id, callback);
    }
}
