package co.lorbemex.android;

/**
 * Reports a finished download to the task's callback, passing along the task's file name.
 */
public final class TaskSuccessRunnable implements Runnable {
    public final FileDownloadCallback task;

    public TaskSuccessRunnable(FileDownloadCallback fileDownloadCallback) {
        this.task = fileDownloadCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FileDownloadCallback fileDownloadCallback = this.task;
        fileDownloadCallback.callback.onTaskSuccess(fileDownloadCallback.fileName);
    }
}
