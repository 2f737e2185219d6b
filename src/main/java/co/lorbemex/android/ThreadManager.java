/*
 * Holds a three-thread pool for background work and an executor that runs tasks on the Android
 * main thread; instance is a static slot for a shared object.
 */
package co.lorbemex.android;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadManager {
    public static ThreadManager instance;
    public final ExecutorService ioExecutor;
    public final MainThreadExecutor mainExecutor;

    public static final class MainThreadExecutor implements Executor {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(@NonNull Runnable runnable) {
            // Tasks are queued to the main Looper, so they run after the current main-thread task.
            this.handler.post(runnable);
        }
    }

    public ThreadManager() {
        Executors.newSingleThreadExecutor();
        this.ioExecutor = Executors.newFixedThreadPool(3);
        this.mainExecutor = new MainThreadExecutor();
    }
}
