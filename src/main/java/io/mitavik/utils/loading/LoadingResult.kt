/*
 * Models a loading state as four optional parts: a value, a loading flag, an exception and an
 * error. Each has-check guards its matching getter. The factories fill one part, or loading
 * together with a value, and leave the rest null, but the public constructor accepts any mix.
 */
package io.mitavik.utils.loading

class LoadingResult<T>(
    private val value: T? = null,
    private val loading: Boolean? = null,
    private val exception: Exception? = null,
    private val error: Error? = null
) {
    companion object FACTORY {
        fun <T> fromValue(value: T) = LoadingResult(value = value)
        fun <T> fromLoading(loading: Boolean) = LoadingResult<T>(loading = loading)
        fun <T> fromLoadingValue(loading: Boolean, value: T) =
            LoadingResult(value = value, loading = loading)
        fun <T> fromException(exception: Exception) = LoadingResult<T>(exception = exception)
        fun <T> fromError(error: Error) = LoadingResult<T>(error = error)
    }

    /**
     * A null value counts as absent, so fromValue(null) reports hasValue false.
     */
    fun hasValue(): Boolean = value != null
    fun hasLoading(): Boolean = loading != null
    fun hasException(): Boolean = exception != null
    fun hasError(): Boolean = error != null

    /**
     * Each getter asserts non-null, so calling one whose has-check is false throws
     * NullPointerException.
     */
    fun getValue(): T = this.value!!
    fun getLoading(): Boolean = this.loading!!
    fun getException(): Exception = this.exception!!
    fun getError(): Error = this.error!!

    /**
     * All four parts are compared; errors compare by code and message, while exceptions use their
     * own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadingResult<*>) return false

        if (value != other.value) return false
        if (loading != other.loading) return false
        if (exception != other.exception) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value?.hashCode() ?: 0
        result = 31 * result + (loading?.hashCode() ?: 0)
        result = 31 * result + (exception?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LRE(" +
                "_result=$value, " +
                "_loading=$loading, " +
                "_exception=$exception, " +
                "_error=$error" +
                ")"
    }

}
