/*
 * Adapts a TaskCallback to ArrayTaskCallback: success, with the canceled calls array, and failure
 * both pass straight to the wrapped callback.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

class CanceledCallsTaskCallback(val callback: TaskCallback<Array<Call2>>, itemCount: Int) : ArrayTaskCallback<Call2>(itemCount) {
    override fun onTaskFailure() {
        callback.onTaskFailure()
    }

    override fun onTaskSuccess(canceledCalls: Array<Call2>) {
        callback.onTaskSuccess(canceledCalls)
    }
}
