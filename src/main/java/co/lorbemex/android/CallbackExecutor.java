/*
 * Declares how use-case work runs and how success or error results reach callbacks.
 */
package co.lorbemex.android;

public interface CallbackExecutor {
    void execute(Runnable runnable);
    void postSuccess(UseCase2.Callback callback, UseCase2.ResponseValues response);
    <V extends UseCase2.ResponseValues> void postError(UseCase2.Callback<V> callback);
}
