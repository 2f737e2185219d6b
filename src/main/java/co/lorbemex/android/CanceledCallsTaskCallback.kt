package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

/**
 * Forwards success and failure unchanged to the wrapped callback; itemCount goes to
 * ArrayTaskCallback.
 */
class CanceledCallsTaskCallback(val callback: TaskCallback<Array<Call?>?>, itemCount: Int) : ArrayTaskCallback<Call?>(itemCount) {
    override fun onTaskFailure() {
        callback.onTaskFailure()
    }

    override fun onTaskSuccess(canceledCalls: Array<Call?>) {
        callback.onTaskSuccess(canceledCalls)
    }
}
