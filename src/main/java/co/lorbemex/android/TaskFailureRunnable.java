/*
 * Runnable that, when run, reports failure to the task callback of the given DownloadCallback.
 */
package co.lorbemex.android;

/**
 * Runnable for task failure callback.
 */
public final class TaskFailureRunnable implements Runnable {
    public final DownloadCallback owner;

    public TaskFailureRunnable(DownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.callback.onTaskFailure();
    }
}
