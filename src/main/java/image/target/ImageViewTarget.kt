package image.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * A [DrawableTarget] that gets and sets the drawable of [view] directly.
 *
 * @property [view] The [ImageView] that this target wraps.
 */
open class ImageViewTarget(override val view: ImageView) : DrawableTarget<ImageView>() {

    /**
     * Gets the current [Drawable] from the [view].
     */
    override fun getDrawable(): Drawable? = view.drawable

    /**
     * Sets a [drawable] on the [view].
     */
    override fun setDrawable(drawable: Drawable?) {
        return view.setImageDrawable(drawable)
    }

    /**
     * Equality is based on the backing [ViewTarget.view].
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Two targets that wrap the same ImageView are equal, even if they are different
        // instances.
        return other is ImageViewTarget && view == other.view
    }

    /**
     * The hashcode is based on the backing [ViewTarget.view].
     */
    override fun hashCode(): Int {
        // The hash comes from the view, matching equals.
        return view.hashCode()
    }
}
