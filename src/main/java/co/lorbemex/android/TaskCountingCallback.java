/*
 * Each callback updates the owner's counters, adding the result first on success, and then calls
 * ArrayTaskCallback.notifyIfDone, so completion is checked after every outcome. The constructor
 * accepts a CanceledCallsTaskCallback and stores it as an ArrayTaskCallback.
 */
package co.lorbemex.android;

import co.lorbemex.android.common.TaskCallback;

// Counts successful and failed task callbacks and collects the results.
public final class TaskCountingCallback implements TaskCallback<Call2> {

    public final ArrayTaskCallback owner;

    public TaskCountingCallback(CanceledCallsTaskCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onTaskFailure() {
        owner.failureCount++;
        ArrayTaskCallback.notifyIfDone(owner);
    }

    @Override
    public final void onTaskSuccess(Call2 result) {
        owner.results.add(result);
        owner.successCount++;
        ArrayTaskCallback.notifyIfDone(owner);
    }
}
