/*
 * Forwards a token result to an optional string callback, passing null on error. Both paths mark
 * the owner as sending, then clear every pending callback and message on the owner's handler.
 */
package co.lorbemex.android;

public final class TokenCallbackAdapter implements UjetTokenCallback {
    public final CustomDataManager owner;
    public final StringCallback callback;

    public TokenCallbackAdapter(CustomDataManager owner, StringCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onError() {
        owner.setSending(true);
        if (callback != null) {
            callback.accept(null);
        }
        // Passing null removes all callbacks and messages at once.
        owner.getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public final void onToken(String token) {
        owner.setSending(true);
        if (callback != null) {
            callback.accept(token);
        }
        owner.getHandler().removeCallbacksAndMessages(null);
    }
}
