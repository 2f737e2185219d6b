package co.lorbemex.android;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs use cases and their results on the main thread: work is posted to the main looper, and
 * results are delivered straight away, since they are already on it.
 */
public final class MainThreadExecutor implements CallbackExecutor {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Override
    public final void postSuccess(UseCase2.Callback callback, UseCase2.ResponseValues response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public final <V extends UseCase2.ResponseValues> void postError(UseCase2.Callback<V> callback) {
        if (callback != null) {
            callback.onError();
        }
    }
}
