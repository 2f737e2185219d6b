package io.mitavik.cameraanalyzer.common

/**
 * One result of an analyzer run: the detected [data] on success, or the [error] the detector
 * failed with. [value] is the same as [data].
 */
class AnalysisResult<T> private constructor(
    private val result: T?,
    val error: Throwable?
) {
    val isSuccess: Boolean
        get() = error == null

    val data: T
        get() = if (isSuccess) {
            @Suppress("UNCHECKED_CAST")
            result as T
        } else {
            throw IllegalStateException("Analysis failed", error)
        }

    val value: T
        get() = data

    companion object {
        fun <T> success(data: T): AnalysisResult<T> = AnalysisResult(data, null)

        fun <T> error(error: Throwable): AnalysisResult<T> = AnalysisResult(null, error)
    }
}
