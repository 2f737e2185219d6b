/*
 * Crossfades from a target's current drawable to the drawable of a loaded Coil image result. The
 * Factory decides for each result: non-success results and memory-cache hits get the NONE
 * transition, and every other result gets a CrossfadeTransition with the factory's duration and
 * sizing flag. transition() builds one CrossfadeDrawable and passes it to the target's success or
 * error callback, depending on the result type. Two factories are equal when both settings match.
 */
package app.transition

import coil.decode.DataSource
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

class CrossfadeTransition(
        private val target: TransitionTarget,
        private val result: ImageResult,
        val durationMillis: Int,
        val preferExactIntrinsicSize: Boolean,
) : Transition {

    init {
        // The class is public and can be built without the Factory, so it repeats the Factory's
        // duration check.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // fadeStart is false only for a success whose placeholder was cached. Error results and
        // every other success fade out the start drawable.
        val drawable = CrossfadeDrawable(
                start = target.drawable2,
                end = result.drawable,
                scale = result.request.J(),
                durationMillis = durationMillis,
                fadeStart = result !is SuccessResult || !result.isPlaceholderCached,
                preferExactIntrinsicSize = preferExactIntrinsicSize,
        )
        // A result that is neither a success nor an error leaves the target unchanged.
        if (result is SuccessResult){
            target.onSuccess(drawable)
        } else if (result is ErrorResult){
            target.onError(drawable)
        }
    }

    class Factory @JvmOverloads constructor(
            private val durationMillis: Int = 100,
            private val preferExactIntrinsicSize: Boolean = false,
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            // Only crossfade successful results that were not served from the memory cache.
            if (result !is SuccessResult || result.dataSource == DataSource.MEMORY_CACHE) {
                return Transition.Factory.NONE.create(target, result)
            }

            return CrossfadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Factory &&
                    durationMillis == other.durationMillis &&
                    preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        override fun hashCode(): Int {
            // The hash mixes the same two fields that equals compares, so equal factories hash
            // alike. With the defaults it is 31 * 100 + false.hashCode() = 3100 + 1237 = 4337.
            var result = durationMillis
            result = 31 * result + preferExactIntrinsicSize.hashCode()
            return result
        }
    }
}
