package app.transition

import androidx.annotation.MainThread
import coil.request.ImageResult

/** Applies the result of an image request to a [TransitionTarget]. */
interface Transition {
    /** Creates [Transition]s for image results. */
    fun interface Factory {
        /**
         * Returns a [Transition] to handle an image loading [result] for [target].
         */
        fun create(target: TransitionTarget, result: ImageResult): Transition

        /**
         * Shared instance. NoneTransition.Factory instances all compare equal, so comparing
         * against NONE works for any of them.
         */
        companion object {
            /** A factory that always returns a no-op transition. */
            @JvmField val NONE: Factory = NoneTransition.Factory()
        }
    }

    /** Perform the transition on the target. */
    @MainThread
    fun transition()
}
