/*
 * TaskCallback that ignores both success and failure, for callers that need no result.
 */
package co.lorbemex.android;

import co.lorbemex.android.common.TaskCallback;

public final class EmptyTaskCallback<T> implements TaskCallback<T> {
    @Override
    public final void onTaskFailure() {}

    @Override
    public final void onTaskSuccess(T response) {}
}
