package image.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.transition.TransitionTarget

/**
 * An abstract [ViewTarget] that can display a [Drawable].
 *
 * It shares the logic for updating the shown [Drawable] and for starting or stopping it when it
 * is [Animatable], following the lifecycle it observes.
 */
abstract class DrawableTarget<T : View> :
    ViewTarget<T>,
    TransitionTarget,
    DefaultLifecycleObserver {

    /**
     * A boolean flag representing if the drawable is started.
     *
     * The lifecycle callbacks are used to set this flag that in-turn start/stop any animated
     * drawables.
     *
     * This sets to false by default and should stay that way until the lifecycle callbacks are set.
     */
    private var isStarted = false

    /**
     * Shows the [placeholder] drawable.
     */
    override fun onStart(placeholder: Drawable?) {
        updateDrawable(placeholder)
    }

    /**
     * Shows the [error] drawable.
     */
    override fun onError(error: Drawable?) {
        updateDrawable(error)
    }

    /**
     * Shows the [result] drawable.
     */
    override fun onSuccess(result: Drawable?) {
        updateDrawable(result)
    }

    /**
     * Sets an animation state based on [isStarted].
     */
    protected fun updateAnimation() {
        // No need to update the drawable if we don't have an animatable one.
        val drawable = getDrawable() as? Animatable ?: return

        // isStarted stays false until the lifecycle reaches onStart, so a drawable set earlier
        // does not animate yet.
        if (isStarted) {
            drawable.start()
        } else {
            drawable.stop()
        }
    }

    /**
     * This stops the animation of the current [Drawable], updates the current [Drawable]
     * to the passed in one, and then resets the animation state.
     */
    protected fun updateDrawable(drawable: Drawable?) {
        (getDrawable() as? Animatable)?.stop()
        // The old drawable is stopped before being replaced, so a replaced animation does not keep
        // running.
        setDrawable(drawable)
        // The new drawable starts only if the lifecycle is already started; otherwise it stays
        // stopped.
        updateAnimation()
    }

    /**
     * Gets the current [Drawable] from the target.
     */
    abstract override fun getDrawable(): Drawable?

    /**
     * Sets a [drawable] on the target.
     */
    abstract fun setDrawable(drawable: Drawable?)

    /**
     * Only start and stop affect the animation, so the other lifecycle events do nothing.
     */
    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onDestroy(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) = Unit

    override fun onResume(owner: LifecycleOwner) = Unit

    /**
     * Updates the [isStarted] flag to true and then triggers [updateAnimation].
     */
    override fun onStart(owner: LifecycleOwner) {
        // This lifecycle onStart is separate from onStart(placeholder), which reports that a
        // request has started.
        isStarted = true
        updateAnimation()
    }

    /**
     * Updates the [isStarted] flag to false and then triggers [updateAnimation].
     */
    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
        updateAnimation()
    }
}
