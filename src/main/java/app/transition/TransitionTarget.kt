package app.transition

import android.graphics.drawable.Drawable
import image.target.Target

/** A [Target] that [Transition]s can be applied to. */
interface TransitionTarget : Target {
    /** The currently displayed drawable. */
    val drawable2: Drawable?
}
