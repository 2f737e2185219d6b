/*
 * Runs use-case work on a supplied thread pool and posts success and error callbacks to the
 * Android main thread through a Handler on the main Looper.
 */
package co.lorbemex.android;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import java.util.concurrent.ThreadPoolExecutor;

public final class CallbackDispatcher implements CallbackExecutor {
    public final ThreadPoolExecutor executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @VisibleForTesting
    public CallbackDispatcher(ThreadPoolExecutor threadPoolExecutor) {
        this.executor = threadPoolExecutor;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Work runs on the pool's threads, so it must not touch views directly.
        this.executor.execute(runnable);
    }

    @Override
    public final <V extends UseCase2.ResponseValues> void postError(UseCase2.Callback<V> callback) {
        // Results are delivered on the main thread, so callbacks may touch views; because they are
        // posted, they run after the current main-thread task finishes.
        this.mainHandler.post(callback::onError);
    }

    @Override
    public final void postSuccess(final UseCase2.Callback callback, final UseCase2.ResponseValues responseValues) {
        this.mainHandler.post(() -> callback.onSuccess(responseValues));
    }
}
