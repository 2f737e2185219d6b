/*
 * Reads an input stream fully into a UTF-8 string, and closes streams while discarding close
 * errors. readString always hands its stream to closeQuietly, so callers must not reuse the stream
 * afterwards.
 */
package co.lorbemex.android.commons.util;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers.
 */
public final class IOUtil {

    private IOUtil() {
    }

    /**
     * Reads the whole stream as UTF-8 and closes it; null for a null stream or a read failure.
     */
    @Nullable
    public static String readString(@Nullable InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 only at end of stream, and a chunk shorter than 4096 bytes is
            // written with its real length, so no stale buffer bytes are added.
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
