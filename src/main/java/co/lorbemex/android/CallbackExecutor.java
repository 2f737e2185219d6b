package co.lorbemex.android;

/**
 * Runs callbacks, either with a response or without one.
 */
public interface CallbackExecutor {
    void execute(Runnable runnable);
    void runCallbackWith(UseCase.Callback callback, UseCase.ResponseValues response);
    <V extends UseCase.ResponseValues> void runCallback(UseCase.Callback<V> callback);
}
