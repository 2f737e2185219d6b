/*
 * Runnable that reports a finished download by passing the task's file name to its callback's
 * onTaskSuccess when run.
 */
package co.lorbemex.android;

public final class TaskSuccessRunnable implements Runnable {
    public final DownloadCallback task;

    public TaskSuccessRunnable(DownloadCallback fileDownloadCallback) {
        this.task = fileDownloadCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DownloadCallback fileDownloadCallback = this.task;
        fileDownloadCallback.callback.onTaskSuccess(fileDownloadCallback.fileName);
    }
}
