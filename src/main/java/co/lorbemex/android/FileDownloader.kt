/*
 * Provides a file at a local path, reusing a non-empty existing file and otherwise downloading it
 * from the URL on a background thread.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import java.io.File
import java.util.concurrent.Executors

object FileDownloader {

    fun downloadFile(timeoutMs: Int, callback: TaskCallback<String>, url: String?, path: String) {
        val file = File(path)
        // A non-empty file counts as already downloaded, so the URL is not needed. A missing or
        // empty file with a null URL fails at once.
        if (file.isFile && file.exists() && file.length() > 0) {
            callback.onTaskSuccess(path)
            return
        }
        if (url == null) {
            callback.onTaskFailure()
            return
        }
        val builder = HttpRequest2.Builder(url, null, HttpMethod.Get)
        builder.setTimeout(timeoutMs)
        val request = builder.build()
        val downloadCallback = DownloadCallback(file, path, url, callback)
        val task = HttpTask(request, true, downloadCallback)
        // A new single-thread executor is created per download. Calling shutdown lets the queued
        // task finish but accepts no further tasks.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(task)
        executor.shutdown()
    }
}
