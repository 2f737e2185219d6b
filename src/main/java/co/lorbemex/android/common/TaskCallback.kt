package co.lorbemex.android.common

/**
 * Result of an asynchronous task: the value on success, nothing on failure.
 */
interface TaskCallback<T> {
    fun onTaskSuccess(result: T)

    fun onTaskFailure()
}
