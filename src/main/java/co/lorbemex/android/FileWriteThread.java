/*
 * Writes a byte array to a file on its own thread, replacing any previous content. It then posts
 * the outcome to the given handler, so the callback runs on that handler's thread. Success is
 * reported as a null error, and any exception is reported as that exception.
 */
package co.lorbemex.android;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Helper thread to write bytes to a file.
 */
public final class FileWriteThread extends Thread {
    public final File file;
    public final byte[] bytes;
    public final Handler handler;
    public final WriteCallback callback;

    public FileWriteThread(File file, byte[] bytes, Handler handler, WriteCallback callback) {
        this.file = file;
        this.bytes = bytes;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            out.close();
            // The post comes only after close, so a success callback sees the whole file written.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // a null error reports success
                    ((WriteCallback) callback).onWriteFinished(null);
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    ((WriteCallback) callback).onWriteFinished(e);
                }
            });
        }
    }
}
