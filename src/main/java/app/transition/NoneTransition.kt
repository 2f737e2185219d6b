package app.transition

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/** A [Transition] that sets the [result] drawable on [target], overwriting any current drawable. */
internal class NoneTransition(
    private val target: TransitionTarget,
    private val result: ImageResult,
) : Transition {

    /**
     * Success results go to onSuccess and error results go to onError. Any other ImageResult
     * subtype leaves the target unchanged.
     */
    override fun transition() {
        if (result is SuccessResult){
            target.onSuccess(result.drawable)
        } else if (result is ErrorResult){
            target.onError(result.drawable)
        }
    }

    class Factory : Transition.Factory {

        override fun create(target: TransitionTarget, result: ImageResult): Transition = NoneTransition(target, result)

        /**
         * Factory holds no state, so every instance is equal. Its hash comes from the class so
         * that equal factories hash alike.
         */
        override fun equals(other: Any?) = other is Factory

        override fun hashCode() = Factory::class.java.hashCode()
    }
}
