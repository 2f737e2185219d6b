/*
 * When run, delivers a stored response to a use-case callback's onSuccess. Both are raw-typed, so
 * nothing checks that the payload matches the callback.
 */
package co.lorbemex.android;

public final class PostCallbackRunnable implements Runnable {
    public final UseCase2.Callback callback;
    public final UseCase2.ResponseValues payload;

    public PostCallbackRunnable(UseCase2.Callback callback, UseCase2.ResponseValues payload) {
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public final void run() {
        callback.onSuccess(payload);
    }
}
