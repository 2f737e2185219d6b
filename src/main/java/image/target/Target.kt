package image.target

import android.graphics.drawable.Drawable
import androidx.annotation.MainThread

/**
 * A single interface for targets to listen for the results of an image request.
 */
interface Target {

    /**
     * Called when an image request is started.
     */
    @MainThread
    fun onStart(placeholder: Drawable?) {}

    /**
     * Called when an image request returns an error.
     */
    @MainThread
    fun onError(error: Drawable?) {}

    /**
     * Called when an image request is successful.
     */
    @MainThread
    fun onSuccess(result: Drawable?) {}
}
