package image.target

import android.view.View

/**
 * An extension of [Target] designed for targets that use a [View] during [Target] callbacks.
 */
interface ViewTarget<out T : View> : Target {

    /**
     * The [View] that this target displays into.
     */
    val view: T
}
