/*
 * Handles the result of an HTTP request that downloads a file. The body of a 200 response is
 * copied into the target file, while any other status, a copy error or a transport failure is
 * logged. Each outcome is reported by posting a TaskSuccessRunnable or TaskFailureRunnable to the
 * main looper, so the task callback runs on the main thread whatever thread delivered the
 * response.
 */
package co.lorbemex.android;

import android.os.Handler;
import android.os.Looper;

import co.lorbemex.android.common.TaskCallback;
import co.lorbemex.android.commons.util.FileUtil;
import co.lorbemex.android.commons.util.IOUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Callback for the file download.
 */
public final class DownloadCallback implements UploadListener {
    public final File file;
    public final String fileName;
    public final String url;
    public final TaskCallback callback;

    public DownloadCallback(File file, String fileName, String url, TaskCallback callback) {
        this.file = file;
        this.fileName = fileName;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void onResponse(HttpRequest2 call, RawHttpResponse response) {
        // Only status 200 counts as success, so a 204 or a 404 goes to the failure branch without
        // touching the file.
        if (response.statusCode == 200) {
            InputStream in = response.inputStream;
            try {
                FileUtil.copyInputStreamToFile(in, file);
                new Handler(Looper.getMainLooper()).post(new TaskSuccessRunnable(this));
            } catch (Exception e) {
                Logger2.warning(e, "Failed to write file %s", fileName);
                new Handler(Looper.getMainLooper()).post(new TaskFailureRunnable(this));
            } finally {
                // Closes the response stream whether the copy succeeded or threw.
                IOUtil.closeQuietly(in);
            }
        } else {
            Logger2.warning("Failed to download %s with code %d", url, response.statusCode);
            new Handler(Looper.getMainLooper()).post(new TaskFailureRunnable(this));
        }
    }

    @Override
    public final void onFailure(HttpRequest2 call, IOException e) {
        Logger2.warning(e, "Failed to download %s", url);
        new Handler(Looper.getMainLooper()).post(new TaskFailureRunnable(this));
    }

}
