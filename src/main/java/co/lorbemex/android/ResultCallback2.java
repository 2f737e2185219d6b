/*
 * Generic callback with a non-null result on success and no details on failure.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public interface ResultCallback2<T> {

    void onSuccess(@NonNull T result);

    void onFailure();

}
