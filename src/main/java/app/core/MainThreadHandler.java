/*
 * Handler subclass that runs its messages on the looper passed in, with an optional callback, and
 * also captures the main looper when constructed.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler {
    private final Looper mainLooper = Looper.getMainLooper();

    public MainThreadHandler(Looper looper) {
        super(looper);
    }

    public MainThreadHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
